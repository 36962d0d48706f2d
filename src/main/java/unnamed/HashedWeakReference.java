/*
 * Weak reference that stores its referent's hash code at creation, so the hash stays available
 * after clearing; null gives 0.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class HashedWeakReference<T> extends WeakReference<T> {

    @DefaultImplMarker
    public final int hash;

    public HashedWeakReference(T t, @Nullable2 ReferenceQueue<T> referenceQueue) {
        super(t, referenceQueue);
        this.hash = t != null ? t.hashCode() : 0;
    }
}
