/*
 * Walks a short array from index 0 upward. index is the shared cursor: nextShort advances it, and
 * hasNext compares it with the array length.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * An [ShortIterator] over a sequence of short values.
 */
public final class ShortArrayIterator2 extends ShortIterator {
    public int index;
    @NotNull
    public final short[] array;

    @Override
    public short nextShort() {
        try {
            return this.array[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Reading past the end undoes the increment, so index stays at array.length and
            // hasNext keeps returning false. The bounds error is then rethrown as
            // NoSuchElementException.
            --this.index;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    public ShortArrayIterator2(@NotNull short[] array) {
        super();
        Intrinsics.p(array, "array");
        this.array = array;
    }
}
