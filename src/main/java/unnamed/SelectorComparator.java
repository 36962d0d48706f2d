/*
 * Orders objects by the Comparable key that a selector returns for each.
 */
package unnamed;

import java.util.Comparator;

@SourceMap("SMAP\nComparisons.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Comparisons.kt\nkotlin/comparisons/ComparisonsKt__ComparisonsKt$compareBy$2\n*L\n1#1,328:1\n*E\n")
public final class SelectorComparator<T> implements Comparator {
    public final Transformer2<T, Comparable<?>> selector;

    public SelectorComparator(Transformer2<? super T, ? extends Comparable<?>> selector) {
        // The double cast only relaxes the generic type; the given selector object itself is
        // stored.
        this.selector = (Transformer2<T, Comparable<?>>) (Transformer2) selector;
    }

    @Override
    public final int compare(Object a, Object b) {
        Transformer2 selector = this.selector;
        // The selector runs once per argument on every comparison, and
        // ComparisonUtils.compareValues orders the two keys.
        return ComparisonUtils.compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
    }
}
