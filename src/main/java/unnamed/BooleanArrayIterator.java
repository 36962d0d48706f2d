/*
 * Walks a boolean array from the front as primitive values; hasNext compares the public index with
 * the array length, and nextBoolean reads the current slot and advances it.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class BooleanArrayIterator extends BooleanIterator {
    public int index;
    @NotNull
    public final boolean[] array;

    public BooleanArrayIterator(@NotNull boolean[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public boolean nextBoolean() {
        try {
            return this.array[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so a failed call leaves index at array.length and hasNext
            // stays false; the out-of-bounds error is rethrown as the NoSuchElementException the
            // iterator contract expects.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
