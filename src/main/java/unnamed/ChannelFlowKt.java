/*
 * Adapts flows and collectors to a coroutine context. wrapFlow delegates to flowWithContext, and
 * asChannelFlow reuses or wraps a Flow. withContextUndispatched runs a two-argument block directly
 * on the calling thread under a swapped thread context, and withContextUndispatchedDefault fills
 * in that context value when asked before delegating.
 */
package unnamed;

@SourceDebugExtension("SMAP\nChannelFlow.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ChannelFlow.kt\nkotlinx/coroutines/flow/internal/ChannelFlowKt\n+ 2 CoroutineContext.kt\nkotlinx/coroutines/CoroutineContextKt\n*L\n1#1,245:1\n95#2,5:246\n*S KotlinDebug\n*F\n+ 1 ChannelFlow.kt\nkotlinx/coroutines/flow/internal/ChannelFlowKt\n*L\n226#1:246,5\n*E\n")
public final class ChannelFlowKt {
    public static final ValueEmitter wrapFlow(ValueEmitter collector, ContextChain context) {
        return flowWithContext(collector, context);
    }

    @NotNull
    public static final <T> ChannelFlow<T> asChannelFlow(@NotNull Flow<? extends T> flow) {
        ChannelFlow channelFlow;
        if (flow instanceof ChannelFlow) {
            channelFlow = (ChannelFlow) flow;
        } else {
            channelFlow = null;
        }
        // A flow that is already a ChannelFlow comes back unchanged; any other flow is wrapped in
        // a new ChannelFlowImpl.
        return channelFlow == null ? new ChannelFlowImpl<>(flow, null, 0, null, 14, null) : channelFlow;
    }

    @Nullable
    public static final <T, V> Object withContextUndispatched(@NotNull ContextChain context, V value, @NotNull Object threadContextValue, @NotNull BinaryFunction<? super V, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        // The previous thread context returned here is restored in finally, so it is back in place
        // even when the block throws.
        Object updateThreadContext = ThreadContext.updateThreadContext(context, threadContextValue);
        Object result;
        try {
            // The block gets value and the caller's continuation wrapped in a ScopedContinuation
            // bound to context.
            result = ((BinaryFunction) TypeIntrinsics.checkFunctionArity(block, 2)).invoke(value, new ScopedContinuation(continuation, context));
        } finally {
            ThreadContext.restoreThreadContext(context, updateThreadContext);
        }
        // When the block suspends, reportResumed is called on the caller's continuation before the
        // suspended marker is returned.
        if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
            CoroutineUtilsKt.reportResumed(continuation);
        }
        return result;
    }

    public static Object withContextUndispatchedDefault(ContextChain context, Object value, Object threadContextValue, BinaryFunction block, Continuation continuation, int i, Object unused) {
        // Bit 4 of i asks for the default, so the thread context value is read from context
        // itself.
        if ((i & 4) != 0) {
            threadContextValue = ThreadContext.getThreadContextValue(context);
        }
        return withContextUndispatched(context, value, threadContextValue, block, continuation);
    }

    public static final <T> ValueEmitter<T> flowWithContext(ValueEmitter<? super T> collector, ContextChain context) {
        // SharedFlow and StateFlow collectors are returned as they are; any other collector is
        // wrapped in a SafeCollector bound to context.
        if ((collector instanceof SharedFlow) || (collector instanceof StateFlow)) {
            return (ValueEmitter<T>) collector;
        }
        return new SafeCollector(collector, context);
    }
}
