/*
 * Runs a dispatcher's result transform on a worker thread and posts the outcome to the
 * dispatcher's handler. Whatever happens, it then removes the input from the dispatcher and passes
 * the dispatcher back to the client, if the client reference still holds one.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class BasePendingResultRunnable implements Runnable {

  public final Releasable releasable;

  public final ResultDispatcher dispatcher;

  public BasePendingResultRunnable(ResultDispatcher dispatcher, Releasable releasable) {
    this.dispatcher = dispatcher;
    this.releasable = releasable;
  }

  @Override
  @WorkerThread
  public final void run() {
    try {
      try {
        BasePendingResult.p.set(Boolean.TRUE);
        TransformedResult result = ApiHelper.checkNotNull(ResultDispatcher.getTransform(dispatcher))
            .transform(releasable);
        // Message code 0 carries the transformed result and code 1 below carries the
        // RuntimeException, so the handler tells success from failure by this code. Other
        // throwables are not caught and propagate after the finally block has run.
        ResultDispatcher.getHandler(dispatcher).sendMessage(ResultDispatcher.getHandler(dispatcher).obtainMessage(0, result));
      } catch (RuntimeException e) {
        ResultDispatcher.getHandler(dispatcher).sendMessage(ResultDispatcher.getHandler(dispatcher).obtainMessage(1, e));
      }
    } finally {
      BasePendingResult.p.set(Boolean.FALSE);
      ResultDispatcher.removeResult(dispatcher, releasable);
      com.google.android.gms.common.api.x client =
          (com.google.android.gms.common.api.x) ResultDispatcher.getClientRef(dispatcher).get();
      if (client != null) {
        client.J(dispatcher);
      }
    }
  }
}
