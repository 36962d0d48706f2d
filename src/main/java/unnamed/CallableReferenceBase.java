/*
 * Property reference base that answers owner, property and argument binding by casting the
 * reflected object to PropertyAccessor and delegating to it. Invoking with a receiver reads the
 * property through get.
 */
package unnamed;

public abstract class CallableReferenceBase extends CallableReference
        implements PropertyAccessor {

    public CallableReferenceBase() {
        super();
    }

    @Override
    public Object invoke(Object receiver) {
        Object value = get(receiver);
        return value;
    }

    @Override
    @SinceKotlin(version = "1.1")
    public Object bindArgument(Object receiver) {
        // The reflected object must implement PropertyAccessor, or this cast throws
        // ClassCastException.
        PropertyAccessor reflected = (PropertyAccessor) this.getReflected();
        Object result = reflected.bindArgument(receiver);
        return result;
    }

    @Override
    public DeclarationContainer asReflection() {
        // Passes this reference itself, not the reflected object, to ReflectionFactory.
        return ReflectionFactory.reflectProperty(this);
    }

    @SinceKotlin(version = "1.1")
    public CallableReferenceBase(Object receiver) {
        super(receiver);
    }

    @Override
    public Owner getOwner() {
        Object result = this.getReflected();
        return ((PropertyAccessor)result).getOwner();
    }

    @Override
    public PropertyHandle getProperty() {
        Object result = this.getReflected();
        return ((PropertyAccessor)result).getProperty();
    }

    @SinceKotlin(version = "1.4")
    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
