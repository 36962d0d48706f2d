/*
 * A continuation wrapper that ignores ChildCancelledException from a child and hands any other
 * exception to cancelWith, returning that call's result.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class ChildAwareCoroutine<T> extends ContinuationWrapper<T> {
  public ChildAwareCoroutine(@NotNull ContextChain context, @NotNull ContinuationHandle<? super T> uCont) {
    super(context, uCont);
  }

  @Override
  public boolean handleChildException(@NotNull Throwable exception) {
    return (exception instanceof ChildCancelledException) || this.cancelWith(exception);
  }
}
