/*
 * Turns a Status into the outcome of a TaskSource. When status.w() is true, the result is set;
 * otherwise an ApiException wrapping the status is set. completeTask uses the plain setters.
 * tryCompleteTask uses the try variants and returns what they report. completeVoidTask passes a
 * null result.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Helpers that complete a {@link TaskSource} from a {@link Status}.
 */
@PublicApi
public class TaskCompletionUtil {
  @PublicApi
  public static void completeVoidTask(Status status, TaskSource<Void> taskSource) {
    completeTask(status, null, taskSource);
  }

  @PublicApi
  public static <TResult> void completeTask(Status status, @Nullable TResult result,
                                            TaskSource<TResult> taskSource) {
    if (status.w()) {
      taskSource.setResult(result);
    } else {
      taskSource.setException(new ApiException(status));
    }
  }

  @Deprecated
  @PublicApi
  public static Task2<Void> toVoidTask(Task2<Boolean> booleanTask) {
    // The Boolean result is converted by BooleanToVoidContinuation into a Void task.
    return booleanTask.continueWith(new BooleanToVoidContinuation());
  }

  @PublicApi
  public static <ResultT> boolean tryCompleteTask(Status status, @Nullable ResultT result,
                                                  TaskSource<ResultT> taskSource) {
    if (status.w()) {
      return taskSource.trySetResult(result);
    } else {
      return taskSource.trySetException(new ApiException(status));
    }
  }
}
