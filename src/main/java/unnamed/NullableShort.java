/*
 * Mutable holder for a boxed Short that may be null.
 */
package unnamed;

public final class NullableShort implements ValueHolder {
    public Short value;

    public NullableShort() {
    }

    public NullableShort(Short value) {
        this.value = value;
    }
}
