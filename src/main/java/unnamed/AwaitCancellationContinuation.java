/*
 * Continuation object for awaitCancellation that records the value it is resumed with and a label,
 * then calls awaitCancellation again with itself.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.DelayKt", f = "Delay.kt", i = {}, l = {163}, m = "awaitCancellation", n = {}, s = {})
public final class AwaitCancellationContinuation extends ContinuationImpl {
   public int label;
   public Object result;

   public AwaitCancellationContinuation(Continuation<? super AwaitCancellationContinuation> completion) {
      super((Continuation)completion);
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its low bits, before re-entering
      // awaitCancellation.
      this.label |= Integer.MIN_VALUE;
      return DelayKt.awaitCancellation(this);
   }
}
