/*
 * Disposable that cancels the wrapped future, passing false so a task already running is not
 * interrupted.
 */
package unnamed;

import java.util.concurrent.Future;

public final class FutureDisposableHandle implements Disposable {
  public final @NotNull Future<?> future;

  public FutureDisposableHandle(@NotNull Future<?> future) {
    this.future = future;
  }

  @Override
  public void dispose() {
    future.cancel(false);
  }

  @Override
  public @NotNull String toString() {
    return "DisposableFutureHandle[" + future + ']';
  }
}
