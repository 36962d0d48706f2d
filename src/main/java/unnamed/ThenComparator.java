/*
 * Comparator that orders by first and, only when first reports a tie (0), returns second's result
 * as an int. For strings with first comparing lengths, "ab" and "cd" tie, so second decides.
 */
package unnamed;

import java.util.Comparator;

@pn3("SMAP\nComparisons.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Comparisons.kt\nkotlin/comparisons/ComparisonsKt__ComparisonsKt$thenComparator$1\n*L\n1#1,328:1\n*E\n")
public final class ThenComparator<T> implements Comparator {
  public final Comparator<T> first;
  public final BinaryFunction<T, T, Integer> second;

  public ThenComparator(Comparator<T> comparator, BinaryFunction<? super T, ? super T, Integer> tieBreaker) {
    this.first = comparator;
    this.second = (BinaryFunction<T, T, Integer>) tieBreaker;
  }

  @Override
  public final int compare(Object a, Object b) {
    int previousCompare = this.first.compare((T) a, (T) b);
    return previousCompare != 0 ? previousCompare : ((Number)this.second.invoke((T) a, (T) b)).intValue();
  }
}
