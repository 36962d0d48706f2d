/*
 * Holds one mutable char and prints it as a one-character string.
 */
package unnamed;

import java.io.Serializable;

public final class CharBox implements Serializable {
    public char value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
