/*
 * Zero-argument function that returns the value captured at construction each time it is invoked.
 */
package unnamed;

public final class ObjectValue extends Lambda implements Function0 {
    public final Object value;

    public ObjectValue(Object value) {
        super(0);
        this.value = value;
    }

    @Override
    @Nullable
    public final Object invoke() {
        return value;
    }

}
