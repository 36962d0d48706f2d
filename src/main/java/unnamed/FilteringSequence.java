/*
 * Wraps another sequence with a predicate and an inclusive flag. Filtering is not done here. Each
 * iterator() call hands this object to a new FilteringIterator2, so the source, predicate and flag
 * are read during iteration, not at construction.
 */
package unnamed;

import java.util.Iterator;

public final class FilteringSequence<T> implements TypedIterable<T> {
    @NotNull
    public final TypedIterable<T> source;
    public final boolean inclusive;
    @NotNull
    public final Transformer2<T, Boolean> predicate;

    public FilteringSequence(@NotNull TypedIterable<? extends T> sequence, boolean inclusive, @NotNull Transformer2<? super T, Boolean> predicate) {
        super();
        // Unchecked casts drop the wildcard bounds so the fields can be typed with plain T.
        this.source = (TypedIterable<T>) sequence;
        this.inclusive = inclusive;
        this.predicate = (Transformer2<T, Boolean>) predicate;
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return new FilteringIterator2(this);
    }

    // Default-argument constructor: bit 2 of the mask means inclusive falls back to true.
    public FilteringSequence(TypedIterable sequence, boolean inclusive, Transformer2 predicate, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask forces inclusive to true. With mask 2 the flag is true whatever was
        // passed; with mask 0 the passed value is kept.
        this(sequence, (mask & 2) != 0 ? true : inclusive, predicate);
    }

    /**
     * Static accessors that read the fields from a raw FilteringSequence.
     */
    public static final Transformer2 getPredicate(FilteringSequence sequence) {
        return sequence.predicate;
    }

    public static final boolean getInclusive(FilteringSequence sequence) {
        return sequence.inclusive;
    }

    public static final TypedIterable getSource(FilteringSequence sequence) {
        return sequence.source;
    }
}
