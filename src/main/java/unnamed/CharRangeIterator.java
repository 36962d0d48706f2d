/*
 * Iterates chars from first to last by step, inclusive at both ends; for example, 'a', 'e' and
 * step 2 yield a, c and e.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class CharRangeIterator extends CharIteratorBase {
    public final int step;
    public final int last;
    public boolean hasMore;
    public int next;

    public CharRangeIterator(char first, char last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        // The range is empty when step is positive and first > last, or when step is zero or
        // negative and first < last. In that case next starts at last and hasMore is false, so
        // nextChar throws.
        if (step <= 0 ? Intrinsics.compare(first, last) < 0 : Intrinsics.compare(first, last) > 0) {
            z = false;
        }
        this.hasMore = z;
        this.next = this.hasMore ? first : last;
    }

    public final int getStep() {
        return this.step;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public char nextChar() {
        int value = this.next;
        // Relies on last being reachable from first in whole steps. Reaching last clears hasMore,
        // so the next call throws.
        if (value != this.last) {
            this.next += this.step;
        } else if (this.hasMore) {
            this.hasMore = false;
        } else {
            throw new NoSuchElementException();
        }
        return (char) value;
    }
}
