/*
 * Holds the state of a suspended ChannelIteratorImpl.next call: the iterator, the value it was
 * resumed with, and a label. On resume it re-enters next, passing itself.
 */
package unnamed;

@CoroutineDebugInfo(c = "kotlinx.coroutines.channels.ChannelIterator$DefaultImpls", f = "Channel.kt", i = {0}, l = {589}, m = "next", n = {"$this"}, s = {"L$0"})
public final class ChannelNextContinuation<E> extends SuspendContinuation {
    public Object iterator;
    public Object result;
    public int label;

    public ChannelNextContinuation(CoroutineContinuation<? super ChannelNextContinuation> continuation) {
        super(continuation);
    }

    @Override
    @Nullable2
    public final Object invokeSuspend(@NotNull2 Object obj) {
        this.result = obj;
        // The high bit of label is set before re-entering next, while result holds the value just
        // received.
        this.label |= Integer.MIN_VALUE;
        return ChannelIteratorImpl.next(null, this);
    }
}
