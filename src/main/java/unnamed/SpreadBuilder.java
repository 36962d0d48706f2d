/*
 * Collects elements into one list. Single values come in through add, while spread flattens
 * arrays, collections, iterables and iterators into the list; toArray copies everything out. Order
 * is kept across calls. A null passed to spread is skipped, but a null passed to add is stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadBuilder {
    public final ArrayList<Object> elements;

    public SpreadBuilder(final int size) {
        elements = new ArrayList<>(size);
    }

    public void add(final Object element) {
        elements.add(element);
    }

    public void spread(final Object element) {
        if (element == null) {
            return;
        }

        // A primitive array such as int[] is not an Object[], so it falls through to the
        // exception.
        if (element instanceof Object[]) {
            int size = ((Object[]) element).length;
            if (size > 0) {
                // Grows the capacity once before copying, so adding the array needs no repeated
                // resizing.
                elements.ensureCapacity(elements.size() + size);
                Collections.addAll(elements, (Object[]) element);
            }
        } else if (element instanceof Collection) {
            // Collection is tested before Iterable so that addAll can copy the elements in one
            // step.
            elements.addAll((Collection) element);
        } else if (element instanceof Iterable) {
            @SuppressWarnings("unchecked") Iterable<Object> iterable = (Iterable<Object>) element;
            for (final Object elementBit : iterable) {
                elements.add(elementBit);
            }
        } else if (element instanceof Iterator) {
            // The iterator is consumed: after spreading it has no elements left.
            @SuppressWarnings("unchecked") Iterator<Object> iterator = (Iterator<Object>) element;
            while (iterator.hasNext()) {
                elements.add(iterator.next());
            }
        } else {
            // Any other type, such as a String or a Map, is rejected.
            throw new UnsupportedOperationException("Don't know how to spread " + element.getClass());
        }
    }

    public Object[] toArray(final Object[] array) {
        // Behaves like List.toArray: the given array is filled if it is large enough, otherwise a
        // new array of the same runtime type is returned.
        return elements.toArray(array);
    }

    public int size() {
        return elements.size();
    }
}
