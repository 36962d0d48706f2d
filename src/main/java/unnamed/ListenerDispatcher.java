/*
 * Fans each list-change callback out to every Request in the listeners set, acting as one observer
 * that stands for many. onFinished adds an observer and onStarted removes it, so membership
 * follows those two callbacks; clearListeners empties the set. Because this is a HashSet,
 * duplicate observers are stored once and notification order is not defined.
 */
package unnamed;

import java.util.HashSet;

public final class ListenerDispatcher implements Request, Callback2 {
    
    /**
     * Must not be changed by an observer while a dispatch loop iterates it, because the HashSet
     * iterator is fail-fast.
     */
    public HashSet<Request> listeners = new HashSet<>();
    
    @Override
    public final void onItemRangeInserted(int position, int count) {
        for (Request observer : listeners) {
            observer.onItemRangeInserted(position, count);
        }
    }
    
    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        for (Request observer : listeners) {
            observer.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    }
    
    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        for (Request observer : listeners) {
            observer.onItemRangeChanged(positionStart, itemCount);
        }
    }
    
    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        for (Request observer : listeners) {
            observer.onItemRangeRemoved(positionStart, itemCount);
        }
    }
    
    @Override
    public final void onStarted(Request observer) {
        listeners.remove(observer);
    }
    
    @Override
    public final void onFinished(Request observer) {
        listeners.add(observer);
    }

    @Override
    public final void onChanged() {
        for (Request observer : listeners) {
            observer.onChanged();
        }
    }

    public final void clearListeners() {
        listeners.clear();
    }

    public final boolean hasListeners() {
        return !listeners.isEmpty();
    }
}
