/*
 * Collects booleans one at a time into a fixed-size array, using the position counter kept by
 * PrimitiveSpreadBuilder, and copies the filled values out through the superclass's toArray.
 */
package unnamed;

public final class BooleanArrayList extends PrimitiveSpreadBuilder<boolean[]> {
    @NotNull
    public final boolean[] values;

    public BooleanArrayList(int size) {
        super(size);
        this.values = new boolean[size];
    }

    /**
     * The position is read and advanced before the store, so each call writes the next free slot;
     * once the position reaches the array length, the store throws ArrayIndexOutOfBoundsException.
     */
    public final void add(boolean value) {
        boolean[] array = this.values;
        int position = getPosition();
        setPosition(position + 1);
        array[position] = value;
    }

    @Override
    public int getSize(@NotNull boolean[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @NotNull
    public final boolean[] toArray() {
        return toArray(this.values, new boolean[size()]);
    }
}
