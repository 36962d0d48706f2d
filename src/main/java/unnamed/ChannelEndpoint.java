/*
 * Combines a value stream and an emitter for T, and adds a non-suspending offer, a close, and a
 * ValueState holding the buffered count.
 */
package unnamed;

public interface ChannelEndpoint<T> extends ValueStream<T>, ValueEmitter<T> {
    boolean offer(T element);

    @Override
    @Nullable2
    Object emit(T value, @NotNull Continuation<? super UnitValue> $completion);

    @DelicateApi
    void close();

    @NotNull
    ValueState<Integer> bufferedCount();
}
