/*
 * Iterates a char array one element at a time for the iterator base class. It advances a public
 * index that hasNext compares with the array length.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class CharArrayIterator extends CharIteratorBase {
    public int index;

    @NotNull
    public final char[] array;

    public CharArrayIterator(@NotNull char[] array) {
        Intrinsics.p(array, "array");
        this.array = array;
    }

    @Override
    public char nextChar() {
        try {
            char[] cArr = this.array;
            int i = this.index;
            this.index = i + 1;
            return cArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment so a failed call leaves index at the array length. This keeps
            // hasNext false and lets every later call fail the same way.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.index < this.array.length;
    }
}
