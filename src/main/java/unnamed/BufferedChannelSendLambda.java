/*
 * Singleton four-argument function whose invoke unboxes the index and position and then always
 * throws IllegalStateException("unexpected").
 */
package unnamed;

@SourceDebugInfo("SMAP\nBufferedChannel.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BufferedChannel.kt\nkotlinx/coroutines/channels/BufferedChannel$sendImpl$1\n*L\n1#1,3055:1\n*E\n")
public final class BufferedChannelSendLambda extends Lambda implements QuadFunction {
    public static final BufferedChannelSendLambda INSTANCE = new BufferedChannelSendLambda();

    public BufferedChannelSendLambda() {
        super(4);
    }

    @Override
    public Object invoke(Object sendContext, Object index, Object element, Object position) {
        // Arguments of the wrong type fail here with ClassCastException before unexpectedSend is
        // reached.
        return unexpectedSend((SendContext) sendContext, ((Number) index).intValue(), element, ((Number) position).longValue());
    }

    @NotNull
    public final Void unexpectedSend(@NotNull SendContext waiter, int index, Object element, long position) {
        throw new IllegalStateException("unexpected");
    }
}
