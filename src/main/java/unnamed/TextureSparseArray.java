/*
 * SparseArray that can also be walked by position with valueAt. hasNext and next read size() again
 * on each call.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * SparseArray whose values can be walked with an iterator, in key order.
 */
public class TextureSparseArray<E> extends SparseArray<E> implements Iterable<E> {

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            int index;

            @Override
            public boolean hasNext() {
                return index < size();
            }

            @Override
            public E next() {
                // Calling next past the end throws NoSuchElementException, as the Iterator
                // contract requires.
                if (index >= size()) {
                    throw new NoSuchElementException();
                }
                return valueAt(index++);
            }
        };
    }
}
