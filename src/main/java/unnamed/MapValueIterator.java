/*
 * Iterates the values of a MapStorage by index over its entries array.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapValueIterator<K, V> extends MapIterator<K, V> implements Iterator<V>, MappedMarker {
    public MapValueIterator(@NotNull MapStorage<K, V> map) {
        super(map);
        Intrinsics.checkNotNullParameter(map, "map");
    }

    @Override
    public V next() {
        // Checked against MapStorage.sizeOf on every call, so with size 3 the indices 0 to 2 are
        // returned and the fourth call throws.
        if (this.getIndex() >= MapStorage.sizeOf(this.getMap())) {
            throw new NoSuchElementException();
        } else {
            int index = this.getIndex();
            // The cursor advances first, and the returned slot is recorded in lastIndex, which the
            // read below uses.
            this.setNextIndex(index + 1);
            this.setLastIndex(index);
            Object[] values = MapStorage.entriesOf(this.getMap());
            Intrinsics.checkNotNull(values);
            Object result = values[this.lastIndex()];
            this.finishNext();
            return (V) result;
        }
    }
}
