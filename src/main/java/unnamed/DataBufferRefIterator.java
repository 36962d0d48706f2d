/*
 * Iterates a DataBuffer by reusing one row object. The first step fetches element 0 from the
 * buffer, and each later step moves that same object to the new position instead of fetching
 * another. Items must be DataHolderRow instances, and any other type fails on the first step.
 * Every call returns the same reference, so a result kept from an earlier call reflects the latest
 * position.
 */
package unnamed;

import java.util.NoSuchElementException;

@PublicApi
public class DataBufferRefIterator<T> extends DataBufferIterator<T> {
    /**
     * The single row object handed out by every call, set on the first advance.
     */
    public T current;

    public DataBufferRefIterator(DataBuffer<T> buffer) {
        super(buffer);
    }

    @Override // java.util.Iterator
    public T next() {
        if (!hasNext()) {
            // The message reports the position at which iteration stopped.
            int position = this.position;
            StringBuilder message = new StringBuilder(46);
            message.append("Cannot advance the iterator beyond ");
            message.append(position);
            throw new NoSuchElementException(message.toString());
        }
        int nextPosition = this.position + 1;
        this.position = nextPosition;
        // Reaching 0 marks the first advance, which is the only time an item is taken from the
        // buffer.
        if (nextPosition == 0) {
            T item = Preconditions2.checkNotNull(this.buffer.get(0));
            this.current = item;
            // The check runs after current is assigned, so a non-movable item stays stored even
            // though the exception is thrown.
            if (!(item instanceof DataHolderRow)) {
                String typeName = String.valueOf(item.getClass());
                StringBuilder message = new StringBuilder(typeName.length() + 44);
                message.append("DataBuffer reference of type ");
                message.append(typeName);
                message.append(" is not movable");
                throw new IllegalStateException(message.toString());
            }
        } else {
            // the single row object is moved to the new position instead of fetching a new one
            ((DataHolderRow) Preconditions2.checkNotNull(this.current)).setPosition(this.position);
        }
        return this.current;
    }
}
