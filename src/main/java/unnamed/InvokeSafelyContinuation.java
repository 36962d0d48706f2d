/*
 * Resume frame for FlowEmitters.invokeSafely. invokeSuspend records the resume value and calls
 * invokeSafely again with this object as its continuation.
 */
package unnamed;

@DebugMetadata(
   c = "kotlinx.coroutines.flow.FlowKt__EmittersKt",
   f = "Emitters.kt",
   i = {0},
   l = {216},
   m = "invokeSafely$FlowKt__EmittersKt",
   n = {"cause"},
   s = {"L$0"}
)
public final class InvokeSafelyContinuation<T> extends ContinuationImpl {
   public Object savedValue;
   public Object result;
   public int labelBits;

   public InvokeSafelyContinuation(Continuation<? super InvokeSafelyContinuation> $completion) {
      super($completion);
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      // The sign bit in labelBits flags resumption before the null-argument re-entry below.
      this.labelBits |= Integer.MIN_VALUE;
      return FlowEmitters.invokeSafely(null, null, null, this);
   }
}
