/*
 * Sending side of a channel: suspending send, immediate offer, close, a closed-for-send check, a
 * select clause and an undelivered-element hook.
 */
package unnamed;

public interface SendChannel2 {
    boolean close(@NotNull Object obj);

    @NotNull
    SelectClause2<Object, SendChannel2> getOnSendClause();

    boolean isClosedForSend();

    boolean offer(@Nullable2 Object obj);

    void onUndelivered(@Nullable2 Object obj);

    @Nullable2
    Object send(@Nullable2 Object obj, @NotNull Continuation<? super UnitValue> continuation);
}
