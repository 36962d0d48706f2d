/*
 * Exposes a byte array as a list of boxed Byte values: the size comes from the array length and
 * get boxes one element. contains, indexOf and lastIndexOf accept only Byte arguments, then unbox
 * them and pass the primitive to the byte-typed helpers.
 */
package unnamed;

import java.util.RandomAccess;

public final class ByteArrayList extends a1<Byte> implements RandomAccess {

    /**
     * The constructor stores the caller's array itself, not a copy, so writes to that array show
     * through the list.
     */
    public final byte[] bytes;

    public ByteArrayList(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int a() {
        return this.bytes.length;
    }

    public boolean containsByte(byte b) {
        return pc.N8(this.bytes, b);
    }

    @Override
    @ah2
    public Byte get(int n) {
        return this.bytes[n];
    }

    @Override
    public final boolean contains(Object o) {
        // Only a Byte matches, so an Integer 5 gives false even when the array holds 5.
        if (!(o instanceof Byte)) {
            return false;
        }
        return containsByte(((Number) o).byteValue());
    }

    public int indexOfByte(byte b) {
        return pc.dg(this.bytes, b);
    }

    public int lastIndexOfByte(byte b) {
        return pc.hi(this.bytes, b);
    }

    @Override
    public final int indexOf(Object o) {
        // As in contains, a non-Byte argument such as Short 3 gives -1 without searching.
        if (!(o instanceof Byte)) {
            return -1;
        }
        return indexOfByte(((Number) o).byteValue());
    }

    @Override
    public boolean isEmpty() {
        return this.bytes.length == 0;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof Byte)) {
            return -1;
        }
        return lastIndexOfByte(((Number) o).byteValue());
    }
}
