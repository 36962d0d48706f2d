/*
 * Mutable serializable box for one byte, printed as its decimal value.
 */
package unnamed;

import java.io.Serializable;

public final class ByteHolder implements Serializable {
    public byte value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
