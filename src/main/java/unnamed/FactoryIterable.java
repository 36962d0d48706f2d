/*
 * Iterable whose every iterator() call invokes the stored factory again and wraps the Iterator it
 * returns in an IndexingIterator, so elements come out as IndexedValue items.
 */
package unnamed;

import java.util.Iterator;

public final class FactoryIterable<T> implements Iterable<IndexedValue<? extends T>>, DialogBase {
    @NotNull
    public final Function0<Iterator<T>> factory;

    public FactoryIterable(@NotNull Function0<? extends Iterator<? extends T>> iteratorFactory) {
        Intrinsics.checkNotNullParameter(iteratorFactory, "iteratorFactory");
        this.factory = (Function0) iteratorFactory;
    }

    @Override
    @NotNull
    public Iterator<IndexedValue<? extends T>> iterator() {
        return (Iterator) new IndexingIterator<>(this.factory.invoke());
    }
}
