package unnamed;

/** Queue of pending {@link WatchdogTimeout}s, kept in order of remaining time. */
public final class DelayedTaskQueue {
    public DelayedTaskQueue() {}

    /**
     * Removes and returns the first node once its timeout has passed. Returns null after waiting
     * for the first node, or the head sentinel when the queue stayed empty for the idle timeout.
     * Must be called while holding the {@code WatchdogTimeout.class} lock.
     */
    @Nullable
    public final WatchdogTimeout takeNext() throws InterruptedException {
        // wait() below requires the WatchdogTimeout.class monitor; without it
        // IllegalMonitorStateException is thrown.
        WatchdogTimeout head = WatchdogTimeout.getHead();
        Intrinsics.m(head);
        WatchdogTimeout node = WatchdogTimeout.getNext(head);
        if (node == null) {
            long startNanos = System.nanoTime();
            WatchdogTimeout.class.wait(WatchdogTimeout.getIdleTimeoutMillis());
            head = WatchdogTimeout.getHead();
            Intrinsics.m(head);
            // Returns the sentinel only if the queue is still empty and the full idle time passed;
            // an early wake or a new insert gives null so the caller loops.
            return (WatchdogTimeout.getNext(head) == null && System.nanoTime() - startNanos >= WatchdogTimeout.getIdleTimeoutNanos()) ? WatchdogTimeout.getHead() : null;
        }

        long waitNanos = WatchdogTimeout.remainingNanosOf(node, System.nanoTime());
        if (waitNanos > 0L) {
            // Splits nanoseconds for wait(millis, nanos): 1,500,000 ns waits 1 ms plus 500,000 ns.
            long waitMillis = waitNanos / 1000000L;
            WatchdogTimeout.class.wait(waitMillis, (int) (waitNanos - 1000000L * waitMillis));
            return null;
        }

        head = WatchdogTimeout.getHead();
        Intrinsics.m(head);
        WatchdogTimeout.setNext(head, WatchdogTimeout.getNext(node));
        // Clearing next lets a later removeTask report this node as no longer queued.
        WatchdogTimeout.setNext(node, null);
        return node;
    }

    /** Unlinks the task; returns true if it was no longer in the queue. */
    public final boolean removeTask(WatchdogTimeout task) {
        // Returns false when the task was found and unlinked, true when it was not in the queue.
        synchronized(WatchdogTimeout.class) {
            WatchdogTimeout node = WatchdogTimeout.getHead();

            while(true) {
                if (node != null) {
                    if (WatchdogTimeout.getNext(node) != task) {
                        node = WatchdogTimeout.getNext(node);
                        continue;
                    }

                    WatchdogTimeout.setNext(node, WatchdogTimeout.getNext(task));
                    WatchdogTimeout.setNext(task, null);
                    return false;
                }

                return true;
            }
        }
    }

    public final void scheduleTask(final WatchdogTimeout task, long timeoutNanos, boolean hasDeadline) {
        synchronized(WatchdogTimeout.class) {
            // The first schedule creates the sentinel head and starts the watchdog thread.
            if (WatchdogTimeout.getHead() == null) {
                WatchdogTimeout.setHead(new WatchdogTimeout());
                (new WatchdogThread()).start();
            }

            long now = System.nanoTime();
            // With both a timeout and a deadline the earlier one wins: timeout 5 s and deadline 2
            // s away give now + 2 s. Neither set throws AssertionError.
            if (timeoutNanos != 0L && hasDeadline) {
                WatchdogTimeout.setTimeoutAt(task, Math.min(timeoutNanos, task.deadlineNanos() - now) + now);
            } else if (timeoutNanos != 0L) {
                WatchdogTimeout.setTimeoutAt(task, timeoutNanos + now);
            } else {
                if (!hasDeadline) {
                    throw new AssertionError();
                }

                WatchdogTimeout.setTimeoutAt(task, task.deadlineNanos());
            }

            // All remaining times use the same now, so comparisons stay consistent during the
            // walk.
            long remaining = WatchdogTimeout.remainingNanosOf(task, now);
            WatchdogTimeout prev = WatchdogTimeout.getHead();
            Intrinsics.m(prev);

            // Insert before the first node that times out later
            while(WatchdogTimeout.getNext(prev) != null) {
                WatchdogTimeout next = WatchdogTimeout.getNext(prev);
                Intrinsics.m(next);
                // Strict less-than places a task after existing ones with an equal remaining time.
                if (remaining < WatchdogTimeout.remainingNanosOf(next, now)) {
                    break;
                }

                prev = WatchdogTimeout.getNext(prev);
                Intrinsics.m(prev);
            }

            WatchdogTimeout.setNext(task, WatchdogTimeout.getNext(prev));
            WatchdogTimeout.setNext(prev, task);
            if (prev == WatchdogTimeout.getHead()) {
                // The task is now first in line: wake the waiting watchdog
                WatchdogTimeout.class.notify();
            }

            UnitValue unit = UnitValue.INSTANCE;
        }
    }

    public static final boolean removeTaskStatic(DelayedTaskQueue instance, WatchdogTimeout task) {
        return instance.removeTask(task);
    }

    public static final void insertTaskStatic(DelayedTaskQueue instance, WatchdogTimeout task, long timeoutNanos, boolean hasDeadline) {
        instance.scheduleTask(task, timeoutNanos, hasDeadline);
    }

    public DelayedTaskQueue(ConstructorMarker marker) {
        this();
    }
}
