/*
 * Bridges a status callback to a task. On success it reads the pending result and completes the
 * task with the converted value; on failure it completes the task with an exception built from the
 * status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class PendingResultTaskCallback implements StatusCallback {
   public final PendingResult2 pendingResult;
   public final TaskSource taskSource;
   public final ResultConverter resultConverter;
   public final StatusExceptionConverter errorConverter;

   public PendingResultTaskCallback(PendingResult2 pendingResult, TaskSource taskSource, ResultConverter resultConverter, StatusExceptionConverter errorConverter) {
      super();
      this.pendingResult = pendingResult;
      this.taskSource = taskSource;
      this.resultConverter = resultConverter;
      this.errorConverter = errorConverter;
   }

   @Override
   public final void onResult(Status status) {
      if (status.isSuccess()) {
         // A zero timeout makes await read the result without waiting.
         Releasable result = this.pendingResult.await(0L, TimeUnit.MILLISECONDS);
         this.taskSource.setResult(this.resultConverter.convert(result));
      } else {
         this.taskSource.setException(this.errorConverter.toApiException(status));
      }

   }
}
