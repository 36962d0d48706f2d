/*
 * Sequence that pairs the elements of two sequences through a transform, creating a new
 * ZipIterator over this object on each iterator() call. Null arguments fail at construction
 * through the Intrinsics checks. Static getters expose the two sources and the transform to other
 * classes.
 */
package unnamed;

import java.util.Iterator;

public final class TransformingZipSequence<T1, T2, V> implements TypedIterable<V> {
    @NotNull
    public final TypedIterable<T1> sequence1;
    @NotNull
    public final TypedIterable<T2> sequence2;
    @NotNull
    public final BinaryFunction<T1, T2, V> transform;

    public TransformingZipSequence(@NotNull TypedIterable<? extends T1> sequence1, @NotNull TypedIterable<? extends T2> sequence2, @NotNull BinaryFunction<? super T1, ? super T2, ? extends V> transform) {
        Intrinsics.checkNotNullParameter(sequence1, "sequence1");
        Intrinsics.checkNotNullParameter(sequence2, "sequence2");
        Intrinsics.checkNotNullParameter(transform, "transform");
        // These casts drop the wildcards so the fields have exact types; elements still flow only
        // from subtypes of T1 and T2 into the transform.
        this.sequence1 = (TypedIterable)sequence1;
        this.sequence2 = (TypedIterable)sequence2;
        this.transform = (BinaryFunction)transform;
    }

    public static final TypedIterable getSequence1(TransformingZipSequence that) {
        return that.sequence1;
    }

    public static final TypedIterable getSequence2(TransformingZipSequence that) {
        return that.sequence2;
    }

    public static final BinaryFunction getTransform(TransformingZipSequence that) {
        return that.transform;
    }

    @Override
    @NotNull
    public Iterator<V> iterator() {
        return new ZipIterator(this);
    }
}
