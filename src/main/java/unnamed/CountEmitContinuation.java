/*
 * Keeps the state of a suspended emit call on a CountFlowCollector, and re-enters emit with this
 * continuation when it is resumed.
 */
package unnamed;

@ContinuationMetadata(
        c = "kotlinx.coroutines.flow.FlowKt__CountKt$count$4",
        f = "Count.kt",
        i = {0},
        l = {30},
        m = "emit",
        n = {"this"},
        s = {"L$0"}
)
public final class CountEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object savedState;
    public final CountFlowCollector owner;

    public CountEmitContinuation(CountFlowCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable2
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits, so a label of 1 becomes Integer.MIN_VALUE | 1
        // before emit is called again.
        this.label |= Integer.MIN_VALUE;
        // Passes null as the value; the resumed result is carried in the result field.
        return this.owner.emit(null, this);
    }
}
