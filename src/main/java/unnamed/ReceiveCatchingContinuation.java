/*
 * Continuation for a suspended `receiveCatching` call on a BufferedChannel. On resumption it
 * stores the result, marks its label and re-enters `BufferedChannel.receiveCatchingSuspendImpl`
 * with itself, boxing the outcome unless the call suspends again.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.channels.BufferedChannel", f = "BufferedChannel.kt", i = {}, l = 739, m = "receiveCatching-JP2dKIU$suspendImpl", n = {}, s = {})
public final class ReceiveCatchingContinuation<E> extends ContinuationImpl {
    public final BufferedChannel<E> channel;
    public Object result;
    public int label;

    public ReceiveCatchingContinuation(BufferedChannel<E> bufferedChannel, Continuation<? super ReceiveCatchingContinuation> continuation) {
        super(continuation);
        this.channel = bufferedChannel;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the top bit of `label`, which the suspend implementation reads on re-entry.
        this.label |= Integer.MIN_VALUE;
        Object receiveCatchingImpl = BufferedChannel.receiveCatchingSuspendImpl(this.channel, this);
        // The suspension marker is returned unchanged; any other result is boxed as a
        // ChannelResult.
        return receiveCatchingImpl == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? receiveCatchingImpl : ChannelResult.boxImpl(receiveCatchingImpl);
    }
}
