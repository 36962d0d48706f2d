/*
 * Manual-reset event built from an atomic flag and this object's monitor. set and reset wake
 * waiters only when they actually change the flag, and waiters read the flag again after each
 * wakeup.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ManualEvent {
    public final AtomicBoolean flag;

    public ManualEvent() {
        this(false);
    }

    public ManualEvent(boolean initialState) {
        flag = new AtomicBoolean(initialState);
    }

    public synchronized void reset() {
        if (flag.compareAndSet(true, false)) {
            this.notifyAll();
        }
    }

    public boolean isSet() {
        return flag.get();
    }

    public synchronized void wakeAll() {
        this.notifyAll();
    }

    public synchronized void set() {
        if (flag.compareAndSet(false, true)) {
            this.notifyAll();
        }
    }

    /**
     * Returns true once the flag is set. If the thread is interrupted before that, it stops
     * waiting and returns the current flag with the interrupt status cleared.
     */
    public synchronized boolean awaitSignal() {
        // re-checks once a second until set or interrupted
        while (!isSet()) {
            try {
                TimeUnit.SECONDS.timedWait(this, 1);
            } catch (InterruptedException e) {
                Thread.interrupted();
                break;
            }
        }

        return isSet();
    }

    /**
     * Waits only once, so any notifyAll (including those from reset or wakeAll) or a spurious
     * wakeup can end it early. Callers must use the returned flag rather than assume the full time
     * passed.
     */
    public synchronized boolean awaitSignalTimed(TimeUnit unit, long duration) {
        try {
            unit.timedWait(this, duration);
        } catch (InterruptedException e) {
            Thread.interrupted();
        }

        return isSet();
    }
}
