/*
 * Two-argument function reference. invoke calls invokeDirect, invokeWrapped and getTyped forward
 * to the delegate cast to BinaryCallable, and getOwner comes from ReflectionSupport. The
 * four-argument constructor passes CallableReference.NO_RECEIVER as the receiver.
 */
package unnamed;

public abstract class ReflectiveFunction extends FunctionReferenceBase implements BinaryCallable {
    @Override
    public Object invoke(Object p1, Object p2) {
        return invokeDirect(p1, p2);
    }

    @Override
    @SinceKotlin(version = "1.1")
    public Object invokeWrapped(Object p1, Object p2) {
        return ((BinaryCallable) getDelegate()).invokeWrapped(p1, p2);
    }

    @Override
    public ReflectedCallable getOwner() {
        return ReflectionSupport.reflect(this);
    }

    public ReflectiveFunction() {
    }

    @SinceKotlin(version = "1.4")
    public ReflectiveFunction(Class<?> owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public TypedFunction3 getTyped() {
        return ((BinaryCallable) getDelegate()).getTyped();
    }
}
