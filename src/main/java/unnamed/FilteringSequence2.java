/*
 * A lazy filtered view of another sequence: it stores the source and the predicate, and each call
 * to iterator builds a new FilteringIterator3 over this object.
 */
package unnamed;

import java.util.Iterator;

public final class FilteringSequence2<T> implements TypedIterable<T> {
  @NotNull public final TypedIterable<T> sequence;
  @NotNull public final Transformer2<T, Boolean> predicate;

  public FilteringSequence2(@NotNull TypedIterable<? extends T> sequence, @NotNull Transformer2<? super T, Boolean> predicate) {
    super();
    NullChecks.checkNotNullParameter(sequence, "sequence");
    NullChecks.checkNotNullParameter(predicate, "predicate");
    // The unchecked casts drop the wildcards so the fields can hold the exact type T.
    this.sequence = (TypedIterable<T>) sequence;
    this.predicate = (Transformer2<T, Boolean>) predicate;
  }

  public static final Transformer2 getPredicate(FilteringSequence2 filter) {
    return filter.predicate;
  }

  public static final TypedIterable getSequence(FilteringSequence2 filter) {
    return filter.sequence;
  }

  @Override
  @NotNull
  public Iterator<T> iterator() {
    return (Iterator) (new FilteringIterator3(this));
  }
}
