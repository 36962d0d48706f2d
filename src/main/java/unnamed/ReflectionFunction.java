/*
 * Builds function references with no bound receiver, unless the third constructor supplies one.
 * The first constructor casts owner to ClassBasedDeclarationContainer to get its Java class, so
 * other container types throw ClassCastException. It passes flag 0 when the owner is a KClass and
 * 1 otherwise; the later constructors take the class and flags directly.
 */
package unnamed;

/**
 * A function reference whose owner is given either as a declaration container or as a class.
 */
public class ReflectionFunction extends FunctionReference {
	public ReflectionFunction(final int arity, final KDeclarationContainer owner, final String name, final String signature) {
		super(arity, NoReceiver.INSTANCE, ((ClassBasedDeclarationContainer)owner).getJClass(), name, signature,
				!(owner instanceof KClass) ? 1 : 0);
	}

	@SinceKotlin(version = "1.4")
	public ReflectionFunction(final int arity, final Class owner, final String name, final String signature, final int flags) {
		super(arity, NoReceiver.INSTANCE, owner, name, signature, flags);
	}

	@SinceKotlin(version = "1.4")
	public ReflectionFunction(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags) {
		super(arity, receiver, owner, name, signature, flags);
	}
}
