/*
 * Mutable box around a nullable Byte, reachable through the ValueHolder type.
 */
package unnamed;

public final class ByteHolder2 implements ValueHolder {

    public Byte value;

    public ByteHolder2() {
    }

    public ByteHolder2(Byte value) {
        this.value=value;
    }
}
