/*
 * Reference to a mutable property with two receivers, whose get and set call the reflected getter
 * and setter with both receivers and, for set, the new value.
 */
package unnamed;

public class ReflectiveCallable extends MutablePropertyReference2 {

	public ReflectiveCallable(KDeclarationContainer ref, String name, String signature) {
		// The flag is 1 when the container is not a KClass and 0 when it is.
		super(((ClassBasedDeclarationContainer) ref).getJClass(), name, signature, !(ref instanceof KClass) ? 1 : 0);
	}

	@Override
	public Object get(Object thisRef_android, Object value) {
		return getGetter().call(thisRef_android, value);
	}

	@Override
	public void set(Object thisRef_android, Object value, Object property) {
		getSetter().call(thisRef_android, value, property);
	}

	@SinceKotlin(version = "1.4")
	public ReflectiveCallable(Class<?> container, String me, String render, int flags) {
		super(container, me, render, flags);
	}
}
