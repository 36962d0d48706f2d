/*
 * Continuation for a suspended ReduceFlow.emit call. invokeSuspend records the resumed value in
 * result, sets the sign bit of label and calls emit again with this object and a null element.
 * emit therefore gets its progress from these fields and not from its argument.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt$reduce$2", f = "Reduce.kt", i = {}, l = {25}, m = "emit", n = {}, s = {})
public final class ReduceEmitContinuation extends ContinuationImpl {
    public Object argument;
    public Object result;
    public int label;
    public final ReduceFlow flow;

    public ReduceEmitContinuation(ReduceFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
