/*
 * Runnable that calls y0.x on the manager while holding the lock that y0.k returns for it.
 */
package unnamed;

public final class LockedCallbackRunnable implements Runnable {
    public final com.google.android.gms.common.api.internal.y0 manager;

    public LockedCallbackRunnable(com.google.android.gms.common.api.internal.y0 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        com.google.android.gms.common.api.internal.y0.k(this.manager).lock();
        // The unlock sits in finally, so the lock is released even when x throws.
        try {
            com.google.android.gms.common.api.internal.y0.x(this.manager);
        } finally {
            com.google.android.gms.common.api.internal.y0.k(this.manager).unlock();
        }
    }
}
