/*
 * Provides map helpers for default values. getOrImplicitDefault reads a key and throws only when
 * the key is truly absent, while the two withDefault functions wrap a map together with a default
 * function, choosing a read-only or a mutable wrapper. Each function first passes its map to
 * mq1.p. When the map is already of the wrapper's own kind, the call is answered or rebuilt
 * through that object instead.
 */
package unnamed;

import java.util.Map;
import java.util.NoSuchElementException;

@pn3("SMAP\nMapWithDefault.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MapsKt__MapWithDefaultKt\n+ 2 Maps.kt\nkotlin/collections/MapsKt__MapsKt\n*L\n1#1,104:1\n330#2,6:105\n*S KotlinDebug\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MapsKt__MapWithDefaultKt\n*L\n24#1:105,6\n*E\n")
public class MapsWithDefaultKt {
    @ku1(name = "getOrImplicitDefaultNullable")
    @t13
    public static final <K, V> V getOrImplicitDefault(@ah2 Map<K, ? extends V> map, K k) {
        mq1.p(map, "<this>");
        if (map instanceof z92) {
            // For this kind of map the lookup is left to its k method, with no missing-key check
            // here.
            return (V) ((z92) map).k(k);
        }
        final V value = map.get(k);
        // A null value alone is not enough to throw: a key mapped to null returns null, and only
        // an absent key raises NoSuchElementException.
        if (value == null && !map.containsKey(k)) {
            throw new NoSuchElementException("Key " + k + " is missing in the map.");
        }
        return value;
    }

    @ah2
    public static final <K, V> Map<K, V> withDefault(@ah2 Map<K, ? extends V> map, @ah2 d71<? super K, ? extends V> defaultValue) {
        mq1.p(map, "<this>");
        mq1.p(defaultValue, "defaultValue");
        if (map instanceof z92) {
            // Recurses on the map returned by g() rather than wrapping the wrapper, so the new
            // defaultValue is paired with that map.
            return withDefault(((z92)map).g(), defaultValue);
        }
        return new aa2<>(map, defaultValue);
    }

    @ah2
    @ku1(name = "withDefaultMutable")
    public static final <K, V> Map<K, V> withDefaultMutable(@ah2 Map<K, V> map, @ah2 d71<? super K, ? extends V> defaultValue) {
        mq1.p(map, "<this>");
        mq1.p(defaultValue, "defaultValue");
        if (map instanceof ne2) {
            // Same unwrapping as withDefault, for the mutable kind.
            return withDefaultMutable(((ne2)map).g(), defaultValue);
        }
        return new oe2<>(map, defaultValue);
    }
}
