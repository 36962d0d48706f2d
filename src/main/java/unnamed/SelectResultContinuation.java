/*
 * Continuation that lets SelectImplementation.processResultAndInvokeBlockRecoveringException
 * suspend and later resume. On resumption, invokeSuspend stores the result and sets the sign bit
 * of label, so the function can tell a resumption from a fresh call. It then calls that function
 * again, passing this object.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.selects.SelectImplementation", f = "Select.kt", i = {}, l = {706}, m = "processResultAndInvokeBlockRecoveringException", n = {}, s = {})
public final class SelectResultContinuation extends ContinuationImpl {
    public int label;
    public final SelectImplementation this$0;
    public Object result;

    public SelectResultContinuation(SelectImplementation select2Impl, Continuation completion) {
        super(completion);
        this.this$0 = select2Impl;
    }

    @Override
    @Nullable2
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return SelectImplementation.processResultAndInvokeBlockRecoveringException(this.this$0, null, null, this);
    }
}
