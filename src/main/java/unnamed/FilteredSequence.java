/*
 * Pairs a typed sequence with a boolean-valued predicate, storing both after
 * Intrinsics.checkParameter has seen each argument. Iteration is delegated to a FilteringIterator
 * built from this object, which can read both fields directly or through the static getters.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredSequence<T> implements TypedIterable<T> {
    public final TypedIterable<T> sequence;
    public final Transformer2<T, Boolean> predicate;

    @Override
    public Iterator<T> iterator() {
        // Each call builds a new iterator object around this sequence.
        return new FilteringIterator((FilteredSequence)this);
    }

    public FilteredSequence(TypedIterable<? extends T> sequence, Transformer2<? super T, Boolean> predicate) {
        Intrinsics.checkParameter(sequence, "sequence");
        Intrinsics.checkParameter(predicate, "predicate");
        this.sequence = (TypedIterable)sequence;
        this.predicate = (Transformer2)predicate;
    }

   public static final Transformer2 getPredicate(FilteredSequence filtered) { return filtered.predicate; }
   public static final TypedIterable getSequence(FilteredSequence filtered) { return filtered.sequence; }
}
