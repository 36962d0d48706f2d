/*
 * Holds suspended state for AwaitKt.joinAll: on resumption it stores the result, sets the sign bit
 * of labelBits and re-enters joinAll with itself as the continuation.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.AwaitKt", f = "Await.kt", i = 0, l = 54, m = "joinAll", n = "$this$forEach$iv", s = "L$0")
public final class JoinAllContinuation extends ContinuationImpl {
	public int I$0;
	public int I$1;
	public Object L$0;
	public Object result;
	public int labelBits;

	public JoinAllContinuation(Continuation<? super JoinAllContinuation> continuation) {
		super((Continuation<Object>) continuation);
	}

	@Override
	@Nullable
	public final Object invokeSuspend(@NotNull Object invokeSuspend) {
		this.result = invokeSuspend;
		this.labelBits |= Integer.MIN_VALUE;
		return AwaitKt.joinAll(null, this);
	}
}
