/*
 * Passes each emitted value to a wrapped emitter by running collectBlock in the stored coroutine
 * context through ChannelFlowKt.withContextUndispatched. The thread state for that context is
 * computed once, at construction.
 */
package unnamed;

public final class SafeCollector<T> implements ValueEmitter<T> {
    @NotNull
    public final CoroutineContext context;
    @NotNull
    public final FoldFunction<T, Continuation<? super Unit>, Object> collectBlock;
    @NotNull
    public final Object threadState;

    public SafeCollector(@NotNull ValueEmitter<? super T> valueEmitter, @NotNull CoroutineContext coroutineContext) {
        this.context = coroutineContext;
        this.threadState = ThreadContextKt.threadContextElement(this.context);
        this.collectBlock = new CollectBlock(valueEmitter, null);
    }

    @Override
    @Nullable2
    public Object emit(T t, @NotNull Continuation<? super Unit> continuation) {
        Object withContextUndispatched = ChannelFlowKt.withContextUndispatched(this.context, t, this.threadState, this.collectBlock, continuation);
        // A suspension marker is passed through unchanged so the caller suspends; any other result
        // becomes Unit.
        return withContextUndispatched == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? withContextUndispatched : Unit.INSTANCE;
    }
}
