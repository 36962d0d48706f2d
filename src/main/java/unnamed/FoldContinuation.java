/*
 * Holds the suspended state of a flow fold: the accumulator, the value the fold resumed with, and
 * a label. When resumed, it re-enters FlowReduceKt.fold with itself as the continuation.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", i = 0, l = 44, m = "fold", n = "accumulator", s = "L$0")
@SourceDebugExtension("SMAP\nReduce.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Reduce.kt\nkotlinx/coroutines/flow/FlowKt__ReduceKt$fold$1\n*L\n1#1,172:1\n*E\n")
public final class FoldContinuation<T, R> extends ContinuationImpl {
    public Object accumulator;
    public Object result;
    public int label;

    public FoldContinuation(Continuation<? super FoldContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Sets the top bit of label before re-entering fold. The other arguments are null because
        // this continuation carries the state.
        this.label |= Integer.MIN_VALUE;
        return FlowReduceKt.fold(null, null, null, this);
    }
}
