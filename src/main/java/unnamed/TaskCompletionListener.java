/*
 * Forwards a task's completion to an OnCompleteListener on a given executor, unless it was
 * cancelled first. cancel and onComplete share lock: cancel clears the listener, and onComplete
 * checks it under that lock before posting a TaskDispatchRunnable.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class TaskCompletionListener<TResult> implements TaskListener<TResult> {
	public final Executor executor;
	public final Object lock = new Object();
	@GuardedBy("mLock")
	public OnCompleteListener<TResult> onCompleteListener;

	public TaskCompletionListener(@NonNull Executor executor, @NonNull OnCompleteListener<TResult> onCompleteListener) {
		this.executor = executor;
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * Static accessors expose the lock and the current listener, which is null after cancel.
	 */
	public static Object getLock(TaskCompletionListener listener) {
		return listener.lock;
	}

	public static OnCompleteListener getOnCompleteListener(TaskCompletionListener listener) {
		return listener.onCompleteListener;
	}

	@Override
	public final void cancel() {
		synchronized (this.lock) {
			this.onCompleteListener = null;
		}
	}

	@Override
	public final void onComplete(@NonNull Task<TResult> task) {
		synchronized (this.lock) {
			if (this.onCompleteListener == null) {
				return;
			}
		}
		// Posting happens after the lock is released, so a cancel that lands after the check does
		// not stop this post.
		this.executor.execute(new TaskDispatchRunnable(this, task));
	}
}
