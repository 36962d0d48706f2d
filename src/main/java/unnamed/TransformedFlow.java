/*
 * Wraps an upstream Flow. On each collection, the transform and the downstream collector go to a
 * TransformCollector, and the upstream flow emits into it. Both collect methods return the
 * coroutine-suspended marker when the upstream collect suspends, and Unit otherwise.
 */
package unnamed;

@ExperimentalApi("SMAP\nSafeCollector.common.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SafeCollector.common.kt\nkotlinx/coroutines/flow/internal/SafeCollector_commonKt$unsafeFlow$1\n+ 2 Emitters.kt\nkotlinx/coroutines/flow/FlowKt__EmittersKt\n*L\n1#1,113:1\n51#2,5:114\n*E\n")
public final class TransformedFlow implements Flow {
    public final Flow flow;
    public final Function3 transform;

    public TransformedFlow(Flow flow, Function3 function3) {
        this.flow = flow;
        this.transform = function3;
    }

    @Override
    @Nullable
    public Object collect(@NotNull ValueEmitter flowCollector, @NotNull Continuation continuation) {
        Object collect = this.flow.collect(new TransformCollector(this.transform, flowCollector), continuation);
        // Returning the marker unchanged tells the caller to suspend. Any other upstream result is
        // replaced by Unit.
        if (collect == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the suspended marker if the upstream collect suspends, otherwise Unit.
     */
    @Nullable
    public Object collectSafely(@NotNull ValueEmitter flowCollector2, @NotNull Continuation continuation) {
        Intrinsics.mark(4);
        new CollectContinuation(this, continuation);
        Intrinsics.mark(5);
        TransformCollector collector = new TransformCollector(this.transform, flowCollector2);
        Intrinsics.mark(0);
        Object collect = this.flow.collect(collector, continuation);
        Intrinsics.mark(1);
        if (collect == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
