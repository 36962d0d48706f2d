/*
 * Walks a CircularArrayDeque backwards from its tail slot to its head slot, stepping the index
 * down with a mask that relies on a power-of-two array length. next fails fast when the deque's
 * head has moved or the slot is null. remove delegates to CircularArrayDeque.removeAt and, when
 * that returns false, moves the cursor forward one slot and re-reads end from the head.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class DequeIterator implements Iterator {

    public final CircularArrayDeque deque;

    public int cursor;
    public int end;
    /**
     * -1 means nothing may be removed; it is the value before the first next and after each
     * remove, and remove then throws IllegalStateException.
     */
    public int lastReturned;

    public DequeIterator(CircularArrayDeque circularArrayDeque) {
        this.deque = circularArrayDeque;
        this.cursor = CircularArrayDeque.getTail(circularArrayDeque);
        this.end = CircularArrayDeque.getHead(circularArrayDeque);
        this.lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
        return this.cursor != this.end;
    }

    @Override
    public Object next() {
        int i = this.cursor;
        if (i != this.end) {
            // E.g. with an array length of 8, cursor 0 steps to (0-1)&7 = 7.
            int i2 = (i - 1) & (CircularArrayDeque.getElements(this.deque).length - 1);
            this.cursor = i2;
            Object e = CircularArrayDeque.getElements(this.deque)[i2];
            if (CircularArrayDeque.getHead(this.deque) != this.end || e == null) {
                throw new ConcurrentModificationException();
            }
            this.lastReturned = i2;
            return e;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        int i = this.lastReturned;
        if (i >= 0) {
            if (!CircularArrayDeque.removeAt(this.deque, i)) {
                this.cursor = (this.cursor + 1) & (CircularArrayDeque.getElements(this.deque).length - 1);
                this.end = CircularArrayDeque.getHead(this.deque);
            }
            this.lastReturned = -1;
            return;
        }
        throw new IllegalStateException();
    }

    public DequeIterator(CircularArrayDeque circularArrayDeque, IteratorMarker marker) {
        this(circularArrayDeque);
    }
}
