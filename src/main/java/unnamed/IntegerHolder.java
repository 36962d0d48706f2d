/*
 * Mutable holder for a nullable Integer; the no-argument constructor leaves value null.
 */
package unnamed;

public final class IntegerHolder implements ValueHolder {
    public Integer value;

    public IntegerHolder() {}

    public IntegerHolder(Integer initialValue) {
        value = initialValue;
    }
}
