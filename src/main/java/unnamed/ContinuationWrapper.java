/*
 * Wraps a continuation as a coroutine that is always cancellable. When it completes, it resumes
 * the wrapped continuation with the recovered result, either directly in onResult or through its
 * interceptor in dispatchResume.
 */
package unnamed;

public class ContinuationWrapper<T> extends CoroutineBase<T> implements CoroutineStackFrame {
   @NotNull
   @Deprecated2
   public final Continuation<T> delegate;

   public ContinuationWrapper(@NotNull ContextChain context, @NotNull Continuation<? super T> continuation) {
      super(context, true, true);
      this.delegate = (Continuation<T>) continuation;
   }

   @Override
   public void onResult(@Nullable Object state) {
      Continuation<T> delegate = this.delegate;
      // Resumes the delegate in place, with no interception step, unlike dispatchResume.
      delegate.resumeWith(CompletionStates.recoverResult(state, delegate));
   }

   @Override
   public final boolean isCancellable() {
      return true;
   }

   @Override
   public void dispatchResume(@Nullable Object obj) {
      // The delegate is intercepted first, so the resume goes through its interceptor instead of
      // running inline.
      DispatchedContinuations.resumeCancellableWith(ContinuationIntrinsics.intercepted(this.delegate), CompletionStates.recoverResult(obj, this.delegate), null, 2, null);
   }

   @Override
   @Nullable
   public final CoroutineStackFrame getCallerFrame() {
      Continuation<T> delegate = this.delegate;
      // The delegate counts as the caller frame only when it is itself a stack frame; otherwise
      // the chain ends with null.
      return delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame) delegate : null;
   }

   @Override
   @Nullable
   public final StackTraceElement getStackTraceElement() {
      return null;
   }
}
