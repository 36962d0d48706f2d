/*
 * Continuation with the empty coroutine context that ignores every result passed to resumeWith,
 * shared through one instance.
 */
package unnamed;

public final class EmptyContinuation implements Continuation<Object> {

  public static final @NotNull EmptyContinuation INSTANCE = new EmptyContinuation();

  public static final @NotNull ContextChain CONTEXT = EmptyCoroutineContextImpl.INSTANCE;

  @Override public @NotNull ContextChain getContext() { return CONTEXT; }

  @Override public void resumeWith(@NotNull Object result) {
    /* do nothing */
  }
}
