/*
 * Immutable key-value pair. setValue never completes normally: ImmutableErrors.throwReadOnly is
 * called first, and if it returns, the explicit throw still ends the call.
 */
package unnamed;

import java.util.Map;

import kotlin.KotlinNothingValueException;

public final class SimpleMapEntry<K, V> implements Map.Entry<K, V>, ReadOnlyMarker {
    public final K key;
    public final V value;

    public SimpleMapEntry(K key2, V value2) {
        this.key = key2;
        this.value = value2;
    }

    @Override
    public K getKey() {
        return this.key;
    }

    @Override
    public V getValue() {
        return this.value;
    }

    @Override
    public V setValue(V value2) {
        ImmutableErrors.throwReadOnly();
        throw new KotlinNothingValueException();
    }
}
