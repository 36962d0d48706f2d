/*
 * Producer side of a task: owns one TaskImpl, hands it out as a Task2, and completes it with a
 * result or an exception. The set methods forward straight to the TaskImpl, while the trySet
 * methods return its boolean outcome. The token constructor registers a ForwardingListener for
 * this source.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TaskSource<TResult> {
    public final TaskImpl<TResult> taskImpl = new TaskImpl<>();

    public static TaskImpl getTaskImpl(TaskSource source) {
        return source.taskImpl;
    }

    public TaskSource() {
    }

    public TaskSource(@NonNull ListenerRegistrar cancellationToken) {
        cancellationToken.addListener(new ForwardingListener(this));
    }

    @NonNull
    public Task2<TResult> getTask() {
        return this.taskImpl;
    }

    public void setException(@NonNull Exception e) {
        this.taskImpl.setException(e);
    }

    public void setResult(@Nullable TResult result) {
        this.taskImpl.setResult(result);
    }

    public boolean trySetException(@NonNull Exception e) {
        return this.taskImpl.trySetException(e);
    }

    public boolean trySetResult(@Nullable TResult result) {
        return this.taskImpl.trySetResult(result);
    }
}
