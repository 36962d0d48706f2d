/*
 * Boxed list view over a long array: get boxes each element, size and emptiness come from the
 * array length, and each search method returns a miss for non-Long arguments before passing the
 * raw long to ByteArrays.
 */
package unnamed;

import java.util.RandomAccess;

public final class LongArrayList extends AbstractList2 implements RandomAccess {
    /**
     * The array is kept as passed, so the caller's later writes show through the list.
     */
    public final long[] values;

    public LongArrayList(long[] values) {
        this.values = values;
    }

    @Override
    @NotNull
    public Long get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException from the array access.
        return this.values[index];
    }

    @Override
    public final boolean contains(Object element) {
        // Only Long matches: an Integer 5 gives false even if the array holds 5L, just as
        // equals-based List lookup would.
        if (!(element instanceof Long)) {
            return false;
        }
        return containsLong(((Number) element).longValue());
    }

    public boolean containsLong(long j) {
        return ByteArrays.containsLong(this.values, j);
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Long)) {
            return -1;
        }
        return indexOfLong(((Number) element).longValue());
    }

    public int indexOfLong(long j) {
        return ByteArrays.indexOfLong(this.values, j);
    }

    @Override
    public boolean isEmpty() {
        return this.values.length == 0;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Long)) {
            return -1;
        }
        return lastIndexOfLong(((Number) element).longValue());
    }

    public int lastIndexOfLong(long j) {
        return ByteArrays.lastIndexOfLong(this.values, j);
    }

    @Override
    public int getSize() {
        return this.values.length;
    }
}
