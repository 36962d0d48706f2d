/*
 * Resumption state for a suspended emit call. When resumed, it stores the result, sets the sign
 * bit of label and calls the owner's emit again with itself as the continuation and null as the
 * value.
 */
package unnamed;

@DebugMetadata(
    c = "kotlinx.coroutines.flow.CancellableFlowImpl$collect$2",
    f = "Context.kt",
    l = 275,
    m = "emit",
    i = {},
    n = {},
    s = {}
)
public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CancellableFlowCollector owner;

    public EmitContinuation(CancellableFlowCollector collector, Continuation completion) {
        super(completion);
        this.owner = collector;
    }

    @Override
    @Nullable2
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
