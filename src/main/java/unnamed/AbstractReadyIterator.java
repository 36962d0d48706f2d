/*
 * Implements a lazy, read-only iterator whose subclasses produce each element in computeNext by
 * calling either setNext or setDone. hasNext runs computeNext at most once per element and keeps
 * the result in value and state. next hands out that value and resets state to NotReady, so the
 * following hasNext computes a fresh element.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractReadyIterator<T> implements Iterator<T>, KMappedMarker {
    @NotNull
    public ReadyState state = ReadyState.NotReady;
    @Nullable
    public T value;

    public abstract void computeNext();

    public final void setNext(@Nullable T value) {
        this.value = value;
        this.state = ReadyState.Ready;
    }

    public final void setDone() {
        this.state = ReadyState.Done;
    }

    public final boolean tryToComputeNext() {
        // Setting Failed first means a computeNext that calls neither setNext nor setDone leaves
        // state Failed. The next hasNext then throws instead of returning stale data.
        this.state = ReadyState.Failed;
        this.computeNext();
        return this.state == ReadyState.Ready;
    }

    @Override
    public boolean hasNext() {
        if (this.state == ReadyState.Failed) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        boolean result;
        switch (this.state) {
            case Done:
                result = false;
                break;
            case Ready:
                result = true;
                break;
            default:
                result = this.tryToComputeNext();
        }

        return result;
    }

    @Override
    public T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // Resetting to NotReady makes the next hasNext call computeNext again rather than
            // report this same element twice.
            this.state = ReadyState.NotReady;
            return this.value;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
