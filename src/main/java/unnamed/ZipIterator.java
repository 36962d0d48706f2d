/*
 * Iterator that walks two sequences together and applies the owner's transform to each pair; it
 * ends with the shorter sequence and cannot remove.
 */
package unnamed;

import java.util.Iterator;

public final class ZipIterator implements Iterator, KMappedMarker {
    public final TransformingZipSequence owner;
    @NotNull
    public final Iterator first;
    @NotNull
    public final Iterator second;

    public ZipIterator(TransformingZipSequence sequence) {
        this.owner = sequence;
        // Both iterators are created once here, so one ZipIterator makes a single pass.
        this.first = TransformingZipSequence.getSequence1(sequence).iterator();
        this.second = TransformingZipSequence.getSequence2(sequence).iterator();
    }

    @NotNull
    public final Iterator getFirst() {
        return this.first;
    }

    @NotNull
    public final Iterator getSecond() {
        return this.second;
    }

    @Override
    public boolean hasNext() {
        return this.first.hasNext() && this.second.hasNext();
    }

    @Override
    public Object next() {
        // hasNext is not checked here, and first is advanced before second. Example: sequences of
        // 3 and 5 elements give 3 results.
        return TransformingZipSequence.getTransform(this.owner).apply(this.first.next(), this.second.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
