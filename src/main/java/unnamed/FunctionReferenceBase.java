/*
 * Function reference with no bound receiver. Keyed invocation, getter and setter are forwarded to
 * the reflected object, which must implement KeyedAccessor or the cast throws ClassCastException.
 * getWithKeys goes through computeWithKeys instead.
 */
package unnamed;

public abstract class FunctionReferenceBase extends CallableReference implements KeyedAccessor {
    public FunctionReferenceBase() {
    }

    @Override
    @SinceKotlin(
            version = "1.1"
    )
    public Object invokeWithKeys(Object p1, Object p2) {
        return ((KeyedAccessor)this.getReflected()).invokeWithKeys(p1, p2);
    }

    @Override
    public Object getWithKeys(Object p1, Object p2) {
        return this.computeWithKeys(p1, p2);
    }

    @SinceKotlin(
            version = "1.4"
    )
    public FunctionReferenceBase(Class owner, String name, String signature, int flags) {
        // NoReceiver.INSTANCE marks the reference as not bound to any object.
        super(NoReceiver.INSTANCE, owner, name, signature, flags);
    }

    @Override
    public TypedFunction3 getGetter() {
        return ((KeyedAccessor)this.getReflected()).getGetter();
    }

    @Override
    public TriConsumer getSetter() {
        return ((KeyedAccessor)this.getReflected()).getSetter();
    }

    @Override
    public DeclarationContainer getOwnerContainer() {
        return ReflectionFactory.declarationContainerOf(this);
    }
}
