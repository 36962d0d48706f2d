/*
 * Read-only List view of a short array that keeps the given array itself, so later changes to the
 * array show through. The Object-taking lookups only match Short values and hand the primitive to
 * ByteArrays helpers.
 */
package unnamed;

import java.util.RandomAccess;

public final class ShortArrayList extends AbstractList2 implements RandomAccess {
    public final short[] values;

    public ShortArrayList(short[] values) {
        super();
        this.values = values;
    }

    @Override
    public int getSize() {
        return values.length;
    }

    public boolean containsShort(short e) {
        return ByteArrays.contains(values, e);
    }

    @NotNull
    @Override
    public Short get(int index) {
        return values[index];
    }

    @Override
    public final boolean contains(Object o) {
        // Only Short instances can match: an Integer 5 returns false even if the array contains 5.
        if (!(o instanceof Short)) {
            return false;
        }
        return containsShort(((Number) o).shortValue());
    }

    public int indexOfShort(short e) {
        return ByteArrays.indexOf(values, e);
    }

    @Override
    public final int indexOf(Object o) {
        // A non-Short argument returns -1, the same as a value that is not found.
        if (!(o instanceof Short)) {
            return -1;
        }
        return indexOfShort(((Number) o).shortValue());
    }

    public int lastIndexOfShort(short e) {
        return ByteArrays.lastIndexOf(values, e);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof Short)) {
            return -1;
        }
        return lastIndexOfShort(((Number) o).shortValue());
    }

    @Override
    public boolean isEmpty() {
        return values.length == 0;
    }
}
