/*
 * Read-only iterator over a DroppingSequence's underlying sequence that drops its first toSkip
 * elements. The skipping happens on the first hasNext or next call, not in the constructor. skip
 * lowers toSkip by one per dropped element, so once the skip is done later calls go straight to
 * the delegate.
 */
package unnamed;

import java.util.Iterator;

public final class SkippingIterator2 implements Iterator, DialogBase {
    @NotNull
    public final Iterator delegate;
    public int toSkip;

    public SkippingIterator2(DroppingSequence it) {
        this.delegate = DroppingSequence.getSequence(it).iterator();
        this.toSkip = DroppingSequence.getCount(it);
    }

    @NotNull
    public final Iterator getDelegate() {
        return this.delegate;
    }

    public final int getToSkip() {
        return this.toSkip;
    }

    public final void setToSkip(int value) {
        this.toSkip = value;
    }

    public final void skip() {
        // Stops early if the delegate runs out; for example, skipping 5 from 3 elements leaves
        // toSkip at 2 and hasNext false.
        while(this.toSkip > 0 && this.delegate.hasNext()) {
            this.delegate.next();
            --this.toSkip;
        }
    }

    @Override
    public boolean hasNext() {
        this.skip();
        return this.delegate.hasNext();
    }

    @Override
    public Object next() {
        this.skip();
        return this.delegate.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
