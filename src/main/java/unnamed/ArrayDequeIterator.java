/*
 * Iterates a CircularArrayDeque from the head and tail captured at construction, walking the
 * backing array by index masking. next checks that the deque's tail and the current slot still
 * match that snapshot. remove delegates to CircularArrayDeque.removeAt and realigns the cursor,
 * and release stores the iterator in the deque's iterator cache.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayDequeIterator implements ReleasableIterator {
	public final CircularArrayDeque deque;
	public int head;
	public int tail;
	/**
	 * Slot handed out by the last next, or -1 when remove is not allowed.
	 */
	public int lastReturned;

	@Override
	public boolean hasNext() {
		return this.head != this.tail;
	}

	@Override
	public Iterator iterator() {
		return (Iterator)this;
	}

	@Override
	public Object next() {
		if(this.head != this.tail) {
			Object element = CircularArrayDeque.getElements(this.deque)[this.head];
			// A moved tail or an emptied slot means the deque changed outside this iterator.
			if(CircularArrayDeque.getTail(this.deque) != this.tail || element == null) {
				throw new ConcurrentModificationException();
			} else {
				this.lastReturned = this.head;
				// Masking with length - 1 wraps the index for a power-of-two length: with length
				// 8, head 7 becomes 0.
				this.head = this.head + 1 & CircularArrayDeque.getElements(this.deque).length - 1;
				return element;
			}
		} else {
			throw new NoSuchElementException();
		}
	}

	@Override
	public void remove() {
		if (lastReturned < 0)
			throw new IllegalStateException();
		if (CircularArrayDeque.removeAt(deque, lastReturned)) {
			// When removeAt returns true, head steps back one slot with the same wrap and tail is
			// re-read, so the tail check in next still passes.
			head = head - 1 & CircularArrayDeque.getElements(deque).length - 1;
			tail = CircularArrayDeque.getTail(deque);
		}
		lastReturned = -1;
	}

	@Override
	public void release() {
		CircularArrayDeque.getIteratorCache(this.deque).set(this);
	}

	public ArrayDequeIterator(final CircularArrayDeque deque) {
		super();
		this.deque = deque;
		this.head = CircularArrayDeque.getHead(deque);
		this.tail = CircularArrayDeque.getTail(deque);
		this.lastReturned = -1;
	}

}
