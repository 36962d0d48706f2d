/*
 * Wraps a ByteSink so that closing it finishes a CacheWriteRequest. The first close marks the
 * request done under the cache's lock and raises the cache's write-success count. It then closes
 * the wrapped sink and commits the request's editor.
 */
package unnamed;

import java.io.IOException;

public final class CloseNotifyingStream extends DelegatingSink {

    public final CacheWriteRequest owner;

    public CloseNotifyingStream(CacheWriteRequest owner, ByteSink byteSink) {
        super(byteSink);
        this.owner = owner;
    }

    // Counts the successful write only once, then commits the entry
    @Override
    public void close() throws IOException {
        // Locking on the shared cache makes the done check and the counter update one step, so two
        // concurrent closes cannot both count.
        synchronized (owner.cache) {
            if (owner.isDone()) {
                return;
            }
            owner.setDone(true);
            owner.cache.setWriteSuccessCount(owner.cache.getWriteSuccessCount() + 1);
        }
        // Runs outside the lock. Any close that finds the request already done returns early, so
        // it never reaches this point and never closes the sink or commits a second time.
        super.close();
        CacheWriteRequest.editorOf(owner).commit();
    }

}
