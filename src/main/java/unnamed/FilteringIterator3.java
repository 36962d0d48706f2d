/*
 * Yields elements from the sequence's iterator while its predicate holds, reading one element
 * ahead. state is -1 when nothing has been examined yet, 1 when pending holds an accepted element,
 * and 0 once iteration is over. hasNext and next call advance only from -1, and next resets state
 * to -1 after handing out pending.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringIterator3 implements Iterator, DialogBase {
    @NotNull
    public final Iterator iterator;
    @Nullable
    public Object pending;
    public int state;
    public final FilteringSequence2 sequence;

    // reads one element; iteration ends at the first element the predicate rejects
    private final void advance() {
        if (this.iterator.hasNext()) {
            Object next = this.iterator.next();
            if (((Boolean) FilteringSequence2.getPredicate(sequence).invoke(next)).booleanValue()) {
                this.state = 1;
                this.pending = next;
                return;
            }
        }

        // Once state is 0, advance is never called again, so later elements are never read. With
        // the predicate x < 4 over 1, 2, 5, 3, the iterator yields 1 and 2, consumes 5 and never
        // reaches 3.
        this.state = 0;
    }

    @NotNull
    public final Iterator getIterator() {
        return this.iterator;
    }

    @Nullable
    public final Object getPending() {
        return this.pending;
    }

    public final int getState() {
        return this.state;
    }

    public final void setPending(@Nullable Object value) {
        this.pending = value;
    }

    public final void setState(int value) {
        this.state = value;
    }

    @Override
    public boolean hasNext() {
        if (this.state == -1) {
            this.advance();
        }

        return this.state == 1;
    }

    @Override
    public Object next() {
        if (this.state == -1) {
            this.advance();
        }

        if (this.state == 0) {
            throw new NoSuchElementException();
        } else {
            Object result = this.pending;
            this.pending = null;
            this.state = -1;
            return result;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public FilteringIterator3(FilteringSequence2 sequence) {
        this.sequence = sequence;
        this.iterator = FilteringSequence2.getSequence(sequence).iterator();
        this.state = -1;
    }
}
