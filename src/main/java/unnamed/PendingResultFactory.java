/*
 * Builds PendingResult objects that are already settled: cancelled ones, failed ones and immediate
 * successes, bound either to the main looper or to a given client. Every factory first rejects a
 * null argument, and some also check the status code before building anything.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultFactory {
  @Keep
  public PendingResultFactory() {

  }

  public static PendingResult<Status> cancelled() {
    // Built on the main looper and cancelled before it is returned, so callers only ever see it
    // cancelled.
    PendingResult<Status> pendingResult = new MainPendingResult(Looper.getMainLooper());
    pendingResult.cancel();
    return pendingResult;
  }

  public static <R extends Result> PendingResult<R> cancelledResult(R result) {
    Preconditions.checkNotNull(result, "Result must not be null");
    // 16 is the code the argument message names as CANCELED; any other code sets canceled to false
    // and fails the check below.
    int statusCode = result.getStatus().getStatusCode();
    boolean canceled = true;
    if (statusCode != 16) {
      canceled = false;
    }

    Preconditions.checkArgument(canceled, "Status code must be CommonStatusCodes.CANCELED");
    ImmediatePendingResult<R> pendingResult = new ImmediatePendingResult(result);
    pendingResult.cancel();
    return pendingResult;
  }

  @Keep
  public static <R extends Result> PendingResult<R> failedResult(R result, com.google.android.gms.common.api.x client) {
    Preconditions.checkNotNull(result, "Result must not be null");
    // A result with a success status is rejected; only failures may be wrapped here.
    boolean valid = result.getStatus().isSuccess();
    valid = !valid;
    Preconditions.checkArgument(valid, "Status code must not be SUCCESS");
    ClientStatusPendingResult<R> pendingResult = new ClientStatusPendingResult(client, result);
    // The result is set at once, so it is available as soon as the object is returned.
    pendingResult.setResult(result);
    return pendingResult;
  }

  @Keep
  public static <R extends Result> TaskPendingResult<R> immediateTask(R result) {
    Preconditions.checkNotNull(result, "Result must not be null");
    // Built with no client; the overload below passes one.
    ImmediateTypedPendingResult<R> pendingResult = new ImmediateTypedPendingResult(null);
    pendingResult.setResult(result);
    return new TaskWrapper(pendingResult);
  }

  @Keep
  public static <R extends Result> TaskPendingResult<R> immediateTask(R result, com.google.android.gms.common.api.x client) {
    Preconditions.checkNotNull(result, "Result must not be null");
    ImmediateTypedPendingResult<R> pendingResult = new ImmediateTypedPendingResult(client);
    pendingResult.setResult(result);
    return new TaskWrapper(pendingResult);
  }

  @Keep
  public static PendingResult<Status> immediateStatus(Status status) {
    Preconditions.checkNotNull(status, "Result must not be null");
    // Bound to the main looper; the overload below binds it to the client.
    BasePendingResult<Status> pendingResult = new MainPendingResult(Looper.getMainLooper());
    pendingResult.setResult(status);
    return pendingResult;
  }

  @Keep
  public static PendingResult<Status> immediateStatus(Status status, com.google.android.gms.common.api.x client) {
    Preconditions.checkNotNull(status, "Result must not be null");
    BasePendingResult<Status> pendingResult = new MainPendingResult(client);
    pendingResult.setResult(status);
    return pendingResult;
  }
}
