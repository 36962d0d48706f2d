/*
 * Runs an API call on a task and settles the owner's completion source with the call's result or
 * failure, or cancels it if the task was canceled.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;

public final class TaskRunnable implements Runnable {
    public final TaskApiCallRunner owner;
    public final Task2 task;

    public TaskRunnable(TaskApiCallRunner owner, Task2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A canceled task cancels the completion source without running the call.
        if (this.task.isCanceled()) {
            TaskApiCallRunner.getCompletionSource(this.owner).cancel();
            return;
        }
        Object result;
        try {
            result = TaskApiCallRunner.getApiCall(this.owner).execute(this.task);
        } catch (RuntimeExecutionException e) {
            // Unwraps the cause so that callers see the real failure; for example, an IOException
            // inside the wrapper is set directly.
            if (e.getCause() instanceof Exception) {
                TaskApiCallRunner.getCompletionSource(this.owner).setException((Exception) e.getCause());
                return;
            }
            // If the cause is an Error or null, the wrapper itself is reported.
            TaskApiCallRunner.getCompletionSource(this.owner).setException(e);
            return;
        } catch (Exception e) {
            TaskApiCallRunner.getCompletionSource(this.owner).setException(e);
            return;
        }
        // Reached only when the call returned without throwing, so exactly one of cancel,
        // setException or setResult runs on each run.
        TaskApiCallRunner.getCompletionSource(this.owner).setResult(result);
    }
}
