/*
 * Forwards a successful task completion to a listener by way of the given executor until cancel
 * clears the listener. The lock guards the listener field: onComplete checks the field under the
 * lock and, if it is still set, queues a ListenerInvocation built from this dispatcher. The static
 * accessors expose the lock and the listener to other classes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class OnCompleteDispatcher<TResult> implements TaskCompletionListener<TResult> {
    public final Executor executor;
    @GuardedBy("mLock")
    public Executable listener;
    public final Object lock = new Object();

    public OnCompleteDispatcher(@NonNull Executor executor, @NonNull Executable listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull final Task2<TResult> task) {
        // Tasks that did not succeed are ignored entirely.
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            // The lock is released before queuing, so cancel can still clear the listener between
            // this check and the queued run.
            executor.execute(new ListenerInvocation(this));
        }
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    public static Object getLock(OnCompleteDispatcher dispatcher) {
        return dispatcher.lock;
    }

    public static Executable getListener(OnCompleteDispatcher dispatcher) {
        return dispatcher.listener;
    }
}
