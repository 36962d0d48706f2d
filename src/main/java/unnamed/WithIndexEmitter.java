/*
 * Continuation state for emit: invokeSuspend stores the resumed result, sets the top bit of label
 * and calls outer.emit(null, this) again, passing itself as the continuation.
 */
package unnamed;

@jb0(c = "kotlinx.coroutines.flow.FlowKt__TransformKt$withIndex$1$1",f = "Transform.kt",
    i = {},
    l = {71},
    m = "emit",
    n = {},
    s = {}
)
public final class WithIndexEmitter extends l60 {
    public Object result;
    public int label;
    public final WithIndexFlow outer;

    public WithIndexEmitter(WithIndexFlow flow, f60 completion) {
        super(completion);
        this.outer = flow;
    }

    @Override
    @Nullable2
    public final Object invokeSuspend(@ah2 Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
