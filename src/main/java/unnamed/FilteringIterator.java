/*
 * Wraps the source iterator of a FilteredSequence and hands out only the items that the sequence's
 * predicate rejects, looking ahead by at most one item. hasNext and next both run calcNext while
 * no lookahead is pending. next returns the buffered item and sets state back to -1, so the
 * following call looks ahead again.
 */
package unnamed;

import java.util.Iterator;

/**
 * Yields source items for which the predicate returns false. state is -1 while not yet computed, 1
 * while nextItem holds a match, and 0 when none is pending.
 */
public final class FilteringIterator implements Iterator, DialogBase {
    @Nullable2
    public Object nextItem;

    @NotNull
    public final Iterator iterator;
    public final FilteredSequence sequence;
    public int state;

    public FilteringIterator(FilteredSequence filteredSequence) {
        this.sequence = filteredSequence;
        this.iterator = FilteredSequence.getSequence(filteredSequence).iterator();
        this.state = -1;
    }

    /**
     * Advances the source to the first item whose predicate result is false, buffering it with
     * state 1, or sets state 0 once the source runs out. Example: with source 1, 2, 3 and the
     * predicate "is odd", it skips 1 and buffers 2.
     */
    private final void calcNext() {
        while (this.iterator.hasNext()) {
            Object next = this.iterator.next();
            if (!((Boolean) FilteredSequence.getPredicate(this.sequence).invoke(next)).booleanValue()) {
                this.nextItem = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    public final int getState() {
        return this.state;
    }

    @Override
    public boolean hasNext() {
        if (this.state == -1) {
            calcNext();
        }
        // After calcNext, state 0 means the source has already been drained, so the second operand
        // is then false.
        return this.state == 1 || this.iterator.hasNext();
    }

    @Override
    public Object next() {
        if (this.state == -1) {
            calcNext();
        }
        // State 0 means no match is left, so the call goes to the drained source and that source's
        // end-of-iteration behaviour applies.
        if (this.state != 1) {
            return this.iterator.next();
        }
        Object obj = this.nextItem;
        // Clearing the buffer drops the reference to the returned item, and state -1 forces a
        // fresh lookahead.
        this.nextItem = null;
        this.state = -1;
        return obj;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @NotNull
    public final Iterator getIterator() {
        return this.iterator;
    }

    @Nullable2
    public final Object getNextItem() {
        return this.nextItem;
    }

    public final void setState(int i) {
        this.state = i;
    }

    public final void setNextItem(@Nullable2 Object obj) {
        this.nextItem = obj;
    }
}
