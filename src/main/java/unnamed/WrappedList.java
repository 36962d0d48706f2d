/*
 * Adapts a java.util.List to AbstractSizedList by forwarding every call to the delegate. Changes
 * write through to the delegate, and count() is its size.
 */
package unnamed;

import java.util.List;

/**
 * Wrap a plain list as a sized list
 */

public final class WrappedList<T> extends AbstractSizedList<T> {
    /**
     * The underlying list that is wrapped
     */
    @NotNull
    public final List<T> delegate;

    public WrappedList(@NotNull List<T> delegate) {
        NullChecks.requireParameter(delegate, "delegate");

        this.delegate = delegate;
    }

    @Override
    public int count() {
        return delegate.size();
    }

    @Override
    public void add(int index, T value) {
        // Insert positions pass through insertIndex, while get, set and removeAt pass through
        // elementIndex, both given this list before the delegate is reached.
        delegate.add(IndexUtils.insertIndex(this, index), value);
    }

    @Override
    public T removeAt(int index) {
        return delegate.remove(IndexUtils.elementIndex(this, index));
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public T get(int index) {
        return delegate.get(IndexUtils.elementIndex(this, index));
    }

    @Override
    public T set(int index, T value) {
        return delegate.set(IndexUtils.elementIndex(this, index), value);
    }
}
