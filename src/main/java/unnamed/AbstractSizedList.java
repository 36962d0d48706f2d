/*
 * Base list in which size() and remove(int) are final and forward to the abstract count() and
 * removeAt(), so subclasses implement those plus add and set.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

@SinceKotlin(version = "1.1")
public abstract class AbstractSizedList<E> extends AbstractList<E> implements List<E>, KMappedMarker {
    @Override
    public final E remove(int index) {
        return this.removeAt(index);
    }

    @Override
    public final int size() {
        return this.count();
    }

    public abstract int count();

    @Override
    public abstract void add(int index, E element);

    public abstract E removeAt(int index);

    @Override
    public abstract E set(int index, E element);
}
