package unnamed;

/** Flow that runs {@link #block} for each collector. */
public final class ChannelFlowBuilder<T> extends ChannelFlow<T> {
    @NotNull
    public final BinaryFunction<ValueEmitter<? super T>, Continuation<? super UnitValue>, Object> block;

    /**
     * Initializes new *ChannelFlowBuilder* instance.
     *
     * @param block code run for each collector
     */
    public ChannelFlowBuilder(@NotNull BinaryFunction<? super ValueEmitter<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        // Unchecked cast that only widens the generic bounds; the same function object is kept.
        this.block = (BinaryFunction<ValueEmitter<? super T>, Continuation<? super UnitValue>, Object>) (BinaryFunction) block;
    }

    @Override
    @Nullable
    public Object emit(@NotNull ValueEmitter<? super T> emitter, @NotNull Continuation<? super UnitValue> continuation) {
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other return value is
        // replaced by Unit.
        Object result = block.invoke(emitter, continuation);
        return (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) ? result : UnitValue.INSTANCE;
    }
}
