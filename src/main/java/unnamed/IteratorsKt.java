/*
 * Static helpers over Iterator: forEach drains an iterator into a callback, asIterator only widens
 * its type, and withIndex wraps it in an IndexingIterator.
 */
package unnamed;

import java.util.Iterator;

public class IteratorsKt extends IteratorsBase {
    public static final <T> void forEach(@NotNull Iterator<? extends T> iterator, @NotNull Transformer2<? super T, UnitValue> transformer2) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        Intrinsics.checkNotNullParameter(transformer2, "operation");
        // Each remaining element is passed once, in iteration order, and the iterator is left
        // exhausted.
        while (iterator.hasNext()) {
            transformer2.invoke(iterator.next());
        }
    }

    @InlineOnly
    public static final <T> Iterator<T> asIterator(Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        // Unchecked cast: the same iterator object is returned.
        return (Iterator<T>) iterator;
    }

    @NotNull
    public static final <T> Iterator<IndexedValue<T>> withIndex(@NotNull Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        return new IndexingIterator<>(iterator);
    }
}
