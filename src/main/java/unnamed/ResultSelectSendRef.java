/*
 * Shared function object for BufferedChannel.processResultSelectSend: invoke forwards the channel
 * and two values through the access bridge, and the constructor records arity 3, the owner, the
 * name and the signature.
 */
package unnamed;

public final class ResultSelectSendRef extends FunctionReferenceImpl implements Function3<BufferedChannel<?>, Object, Object, Object> {
    public static final ResultSelectSendRef INSTANCE = new ResultSelectSendRef();

    public ResultSelectSendRef() {
        super(3, BufferedChannel.class, "processResultSelectSend",
                "processResultSelectSend(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull BufferedChannel<?> channel, @Nullable Object param, @Nullable Object selectResult) {
        return BufferedChannel.access$processResultSelectSend(channel, param, selectResult);
    }
}
