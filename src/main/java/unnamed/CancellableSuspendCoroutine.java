/*
 * Suspends a caller on a cancellable continuation. The continuation is built around the
 * intercepted form of the caller's continuation. resumeWithException completes it with a failure.
 * awaitResult returns whatever the continuation currently holds, first starting AwaitResultBlock
 * if the continuation has not completed.
 */
package unnamed;

@InternalApi
public final class CancellableSuspendCoroutine<R> extends SelectBuilderBase<R> {
   @NotNull
   public final CancellableContinuationCore<R> continuation;

   public CancellableSuspendCoroutine(@NotNull Continuation<? super R> cont) {
      super(cont.getContext());
      // The continuation is wrapped after interception, so resumes go through the dispatcher in
      // the caller's context. The second argument, 1, is passed unchanged.
      this.continuation = new CancellableContinuationCore<>(CoroutineIntrinsics.intercepted(cont), 1);
   }

   public static final CancellableContinuationCore continuationOf(CancellableSuspendCoroutine coroutine) {
      return coroutine.continuation;
   }

   @InternalApi
   public final void resumeWithException(@NotNull Throwable exception) {
      Continuation target = this.continuation;
      ResultBuilders.Companion companion = ResultBuilders.COMPANION;
      // The exception is wrapped as a failure result, so whoever is waiting on the continuation
      // sees it thrown when it resumes.
      target.resumeWith(ResultBuilders.of(ResultKt.createFailure(exception)));
   }

   @Nullable2
   @InternalApi
   public final Object awaitResult() {
      // With UNDISPATCHED, the block starts at once on the current thread and runs until its first
      // suspension, before getResult is read.
      if (!this.continuation.isCompleted()) {
         CoroutineBuildersKt.asyncWithDefaults(CoroutineScopes.scopeOf(this.getContext()), null, CoroutineStart.UNDISPATCHED,
                 new AwaitResultBlock(this, null), 1, null);
      }

      return this.continuation.getResult();
   }
}
