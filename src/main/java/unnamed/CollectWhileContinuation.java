/*
 * Resume frame for FlowLimits.collectWhile. Its fields hold the saved state and the resume result,
 * and invokeSuspend stores the result and re-enters collectWhile with this object.
 */
package unnamed;

@DebugMetadata(
   c = "kotlinx.coroutines.flow.FlowKt__LimitKt",
   f = "Limit.kt",
   i = {0},
   l = {136},
   m = "collectWhile",
   n = {"collector"},
   s = {"L$0"}
)
@SourceDebugExtension({"SMAP\nLimit.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Limit.kt\nkotlinx/coroutines/flow/FlowKt__LimitKt$collectWhile$1\n*L\n1#1,141:1\n*E\n"})
public final class CollectWhileContinuation<T> extends ContinuationImpl {
   public Object savedValue;
   public Object result;
   public int labelBits;

   public CollectWhileContinuation(Continuation<? super CollectWhileContinuation> $completion) {
      super($completion);
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      // Setting the sign bit of labelBits marks this as a resumption before collectWhile is
      // re-entered with null arguments.
      this.labelBits |= Integer.MIN_VALUE;
      return FlowLimits.collectWhile(null, null, this);
   }
}
