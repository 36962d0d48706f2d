/*
 * Resume frame for Flows.count. invokeSuspend stores the resume value in result and re-enters
 * count with this object.
 */
package unnamed;

@DebugMetadata(
   c = "kotlinx.coroutines.flow.FlowKt__CountKt",
   f = "Count.kt",
   i = {0},
   l = {29},
   m = "count",
   n = {"i"},
   s = {"L$0"}
)
public final class CountContinuation<T> extends ContinuationImpl {
   public Object savedValue;
   public Object result;
   public int labelBits;

   public CountContinuation(Continuation<? super CountContinuation> $completion) {
      super($completion);
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      // Setting the sign bit of labelBits flags a resumption before count is called again with
      // null arguments.
      this.labelBits |= Integer.MIN_VALUE;
      return Flows.count(null, null, this);
   }
}
