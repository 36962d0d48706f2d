/*
 * Mutable holder for one object value, empty by default.
 */
package unnamed;

public final class ValueHolder2 implements ValueContainer {
    public Object value;

    public ValueHolder2() {
    }

    public ValueHolder2(Object value) {
        this.value = value;
    }
}
