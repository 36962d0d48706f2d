/*
 * A read-only Map view over a backing map, paired with a function that supplies values for keys
 * the map lacks. Lookups, size, equality, hashing and text form all go to the backing map, and
 * every mutator throws UnsupportedOperationException. keySet, values and entrySet return the
 * backing map's own views, so later changes to that map show through.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

@SourceDebugExtension("SMAP\nMapWithDefault.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MapWithDefaultImpl\n+ 2 Maps.kt\nkotlin/collections/MapsKt__MapsKt\n*L\n1#1,104:1\n330#2,6:105\n*S KotlinDebug\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MapWithDefaultImpl\n*L\n80#1:105,6\n*E\n")
public final class MapWithDefault<K, V> implements DefaultMap<K, V> {
    /**
     * Held as given in the constructor and not copied.
     */
    @NotNull
    public final Map<K, V> backingMap;
    @NotNull
    public final Transformer2<K, V> defaultValue;

    public MapWithDefault(@NotNull Map<K, ? extends V> map, @NotNull Transformer2<? super K, ? extends V> defaultValue2) {
        Intrinsics.p(map, "map");
        Intrinsics.p(defaultValue2, "default");
        this.backingMap = (Map<K, V>) map;
        this.defaultValue = (Transformer2<K, V>) defaultValue2;
    }

    @NotNull
    public Set<Map.Entry<K, V>> entries() {
        return this.getMap().entrySet();
    }

    @NotNull
    public Set<K> keys() {
        return this.getMap().keySet();
    }

    public int count() {
        return this.getMap().size();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object key) {
        return this.getMap().containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return this.getMap().containsValue(value);
    }

    @NotNull
    public Collection<V> valueCollection() {
        return this.getMap().values();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return entries();
    }

    /**
     * Equality and hash code are the backing map's, so this object equals any map with the same
     * entries.
     */
    @Override
    public boolean equals(@Nullable2 Object other) {
        return this.getMap().equals(other);
    }

    @Override
    @NotNull
    public Map<K, V> getMap() {
        return this.backingMap;
    }

    /**
     * Plain get never applies the default; only getOrDefault does.
     */
    @Override
    @Nullable2
    public V get(Object key) {
        return ((Map<K, V>) this.getMap()).get(key);
    }

    @Override
    public int hashCode() {
        return this.getMap().hashCode();
    }


    @Override
    public boolean isEmpty() {
        return ((Map<K, V>) this.getMap()).isEmpty();
    }


    /**
     * A null from get is ambiguous, so containsKey decides: an absent key gets the default
     * function's result for that key, and a key mapped to null returns null. The computed default
     * is not stored in the map.
     */
    @Override
    public V getOrDefault(K key) {
        Map<K, V> map = getMap();
        V v = map.get(key);
        if (v != null) {
            return v;
        } else if (!map.containsKey(key)) {
            return ((Transformer2<K, V>) this.defaultValue).invoke(key);
        } else {
            return v;
        }
    }

    @Override
    public final Set<K> keySet() {
        return keys();
    }

    @Override
    public V put(K key, V value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public V remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return count();
    }

    @Override
    @NotNull
    public String toString() {
        return this.getMap().toString();
    }

    @Override
    public final Collection<V> values() {
        return valueCollection();
    }
}
