/*
 * Flow that runs the captured block with the collector and the continuation. collect returns the
 * block's result only when it is the suspended marker and returns UnitValue otherwise;
 * collectInternal ignores the result and always returns UnitValue.
 */
package unnamed;

@SourceDebugInfo("SMAP\nSafeCollector.common.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SafeCollector.common.kt\nkotlinx/coroutines/flow/internal/SafeCollector_commonKt$unsafeFlow$1\n*L\n1#1,113:1\n*E\n")
public final class SafeFlowCollector implements Flow {
   public final BinaryFunction $block;

   public SafeFlowCollector(BinaryFunction collector) {
      this.$block = collector;
   }

   @Override
   @Nullable2
   public Object collect(@NotNull ValueEmitter collector, @NotNull Continuation $completion) {
      Object result = this.$block.invoke(collector, $completion);
      return result == CoroutineIntrinsics.getSuspendedMarker() ? result : UnitValue.INSTANCE;
   }

   @Nullable2
   public Object collectInternal(@NotNull ValueEmitter collector, @NotNull Continuation $completion) {
      InlineMarkers.mark(4);
      new SafeFlowContinuation(this, $completion);
      InlineMarkers.mark(5);
      this.$block.invoke(collector, $completion);
      return UnitValue.INSTANCE;
   }
}
