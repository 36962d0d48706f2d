package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Runs a success listener on an executor when a task finishes successfully. cancel() and
 * onComplete() share one lock around the listener field. Cancelling nulls the listener, and
 * completion checks it under the lock before posting a SuccessNotification to the executor.
 */
public final class CompletionListenerWrapper<TResult> implements TaskCompletionListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public SuccessListener<? super TResult> listener;

    public CompletionListenerWrapper(@NonNull Executor executor, @NonNull SuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Static accessors expose the lock and the current listener to other classes.
     */
    public static Object lockOf(CompletionListenerWrapper wrapper) {
        return wrapper.lock;
    }

    public static SuccessListener listenerOf(CompletionListenerWrapper wrapper) {
        return wrapper.listener;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(@NonNull Task2<TResult> task) {
        // Failed or cancelled tasks are dropped here. This wrapper never notifies on failure.
        if (!task.isSuccessful()) {
            return;
        }
        // The null check and the executor dispatch are separate steps. A cancel() that lands
        // between them still lets the notification be posted.
        synchronized (this.lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new SuccessNotification(this, task));
    }
}
