/*
 * Builds the block's continuation once, unintercepted, in the constructor, and starts it through
 * the cancellable start path only in onStart, so the block cannot run before that call.
 */
package unnamed;

public final class BlockCoroutine<T> extends DeferredCoroutine<T> {
    @NotNull
    public final Continuation<UnitValue> continuation;

    public BlockCoroutine(@NotNull ContextChain parentContext, @NotNull BinaryFunction<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        super(parentContext, false);
        this.continuation = CoroutineIntrinsics.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public void onStart() {
        CancellableStart.startCoroutineCancellable(this.continuation, this);
    }
}
