/*
 * Iterates a source sequence limited to positions from the drop count up to, but not including,
 * the take count. index counts every source element consumed, so drop 2 and take 5 yield source
 * positions 2, 3 and 4.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SkippingIterator implements Iterator, DialogBase {
    @NotNull
    public final Iterator delegate;
    public int index;
    public final SubSequence owner;

    public SkippingIterator(SubSequence owner) {
        this.owner = owner;
        this.delegate = SubSequence.getSource(owner).iterator();
    }

    /**
     * Called by both hasNext and next, so skipping is deferred until the first access. It stops
     * early if the source runs out.
     */
    private final void skipExcluded() {
        while (this.index < SubSequence.getDropCount(this.owner) && this.delegate.hasNext()) {
            this.delegate.next();
            this.index++;
        }
    }

    @NotNull
    public final Iterator getDelegate() {
        return this.delegate;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * Changing index shifts which source elements count as dropped or taken.
     */
    public final void setIndex(int i) {
        this.index = i;
    }

    @Override
    public boolean hasNext() {
        skipExcluded();
        return this.index < SubSequence.getTakeCount(this.owner) && this.delegate.hasNext();
    }

    @Override
    public Object next() {
        skipExcluded();
        if (this.index < SubSequence.getTakeCount(this.owner)) {
            this.index++;
            return this.delegate.next();
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
