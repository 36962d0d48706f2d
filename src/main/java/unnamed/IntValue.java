/*
 * Serializable, mutable holder for one int, which starts at 0.
 */
package unnamed;

public final class IntValue implements java.io.Serializable {

    public int value;

    public IntValue() {
    }

    public IntValue(int value) {
        this.value = value;
    }
}
