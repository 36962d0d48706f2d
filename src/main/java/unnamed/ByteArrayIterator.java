/*
 * Walks a byte array front to back, one byte per nextByte call; position is the index of the next
 * byte to return.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ByteArrayIterator extends ByteIterator {
    public int position;
    @NotNull
    public final byte[] array;

    public ByteArrayIterator(@NotNull byte[] array) {
        super();
        Intrinsics.p(array, "array");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.position < this.array.length;
    }

    @Override
    public byte nextByte() {
        byte res;
        try {
            byte[] values = this.array;
            // The post-increment advances position even when the read is out of range.
            res = values[this.position++];

        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes that advance, so a failed read leaves position at the array length and
            // hasNext stays false.
            --position;
            throw new NoSuchElementException(e.getMessage());
        }
        return res;
    }
}
