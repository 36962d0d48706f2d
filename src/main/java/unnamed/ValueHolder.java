/*
 * Holds one nullable value in a final public field set once by the constructor.
 */
package unnamed;

public final class ValueHolder {

    @PublicField
    @Nullable
    public final Object value;

    public ValueHolder(@Nullable Object value) {
        this.value = value;
    }
}
