/*
 * Keeps the first three entries of an ItemSlot array in fixed fields. The array needs at least
 * three elements or the constructor throws ArrayIndexOutOfBoundsException; extra elements are
 * ignored.
 */
package unnamed;

public final class TripleHolder {
    public final ItemSlot first;
    public final ItemSlot second;
    public final ItemSlot third;

    public TripleHolder(ItemSlot[] items) {
        first = items[0];
        second = items[1];
        third = items[2];
    }

    public ItemSlot getFirst() {
        return first;
    }

    public ItemSlot getSecond() {
        return second;
    }

    public ItemSlot getThird() {
        return third;
    }
}
