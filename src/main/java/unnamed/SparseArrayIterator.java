/*
 * Iterates over the values of a PooledSparseArray in index order, supports removing the last
 * returned entry, and `release` hands the iterator back to the array's pool. The iterator is its
 * own Iterable.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class SparseArrayIterator implements ReleasableIterable {
	public final PooledSparseArray sparseArray;
	public int count;
	public int lastIndex;

	public SparseArrayIterator(PooledSparseArray array, PooledSparseArrayMarker marker) {
		this(array);
	}

	public SparseArrayIterator(final PooledSparseArray array) {
		this.sparseArray = array;
		// `count` is the number of values not yet returned; `lastIndex` -1 means there is nothing
		// to remove.
		this.count = array.size();
		this.lastIndex = -1;
	}

	public static int setCount(SparseArrayIterator iterator, int count) {
		iterator.count = count;
		return count;
	}

	public static int setLastIndex(SparseArrayIterator iterator, int lastIndex) {
		iterator.lastIndex = lastIndex;
		return lastIndex;
	}

	@Override
	public Iterator iterator() {
		return this;
	}

	@Override
	public boolean hasNext() {
		return this.count > 0;
	}

	@Override
	public Object next() {
		if (this.count <= 0) {
			throw new NoSuchElementException();
		}
		// The index is derived from the current size, so removals stay consistent. With size 3,
		// the first `next` uses 3-3=0. After `remove`, size 2 and count 2 again give index 0,
		// which is now the element that was at 1.
		this.lastIndex = this.sparseArray.size() - this.count;
		this.count--;
		return this.sparseArray.valueAt(this.lastIndex);
	}

	@Override
	public void remove() {
		int i = this.lastIndex;
		// Removal is allowed once per `next`; a second call, or a call before any `next`, throws
		// IllegalStateException.
		if (i >= 0) {
			SparseArray array = this.sparseArray;
			array.remove(array.keyAt(i));
			this.lastIndex = -1;
			return;
		}
		throw new IllegalStateException();
	}

	@Override
	public void release() {
		// The iterator goes back to the array's pool and must not be used afterwards.
		PooledSparseArray.getIteratorPool(this.sparseArray).set(this);
	}
}
