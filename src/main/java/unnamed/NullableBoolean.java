/*
 * Mutable ValueHolder for a Boolean, which stays null until set.
 */
package unnamed;

public final class NullableBoolean
        implements ValueHolder {
    public Boolean value;

    public NullableBoolean() {
    }

    public NullableBoolean(Boolean value) {
        this.value = value;
    }
}
