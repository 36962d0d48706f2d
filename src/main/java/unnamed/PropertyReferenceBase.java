/*
 * Base for property references. getBoundValue, getGetter and getSetter all forward to the
 * reflected object, cast to PropertyHandle. reflect() supplies that object from
 * ReflectionSupport.property(this). getValue simply returns get(), which subclasses provide.
 */
package unnamed;

public abstract class PropertyReferenceBase extends CallableBase implements PropertyHandle {

    public PropertyReferenceBase() {
        super();
    }

    @SinceVersion(version = "1.1")
    public PropertyReferenceBase(Object receiver) {
        super(receiver);
    }

    @SinceVersion(version = "1.4")
    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    @SinceVersion(version = "1.1")
    public Object getBoundValue() {
        // The cast assumes reflect() produced a PropertyHandle, as ReflectionSupport.property does
        // here.
        return ((PropertyHandle) getReflected()).getBoundValue();
    }

    @Override
    public Object getValue() {
        return get();
    }

    @Override
    public PropertyGetter getGetter() {
        return ((PropertyHandle) getReflected()).getGetter();
    }

    @Override
    public PropertySetter getSetter() {
        return ((PropertyHandle) getReflected()).getSetter();
    }

    @Override
    public CallableHandle reflect() {
        return ReflectionSupport.property(this);
    }

}
