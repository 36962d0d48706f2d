/*
 * Creates ItemRange objects from an item and a from/to pair.
 */
package unnamed;

public final class ItemFactory {
    public ItemFactory() {
    }

    @NotNull
    public final ItemRange create(int item, int from, int to) {
        // The fourth constructor argument is always null.
        return new ItemRange(item, from, to, null);
    }

    public ItemFactory(DefaultConstructorMarker marker) {
        this();
    }
}
