/*
 * Abstract base holding an index fixed at construction, read back through getIndex.
 */
package unnamed;

public abstract class IndexedItem {
    public final int index;

    public IndexedItem(int index) {
        this.index = index;
    }

    /**
     * Возвращает индекс объекта.
     * @return индекс
     */
    public final int getIndex() {
        return index;
    }

}
