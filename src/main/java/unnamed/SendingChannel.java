package unnamed;

/**
 * Канал, в который можно только отправлять элементы.
 */
public interface SendingChannel<E> {

    /**
     * Suspending send of the element; the last parameter is the continuation.
     */
    @Nullable
    Object send(E element, @NotNull Continuation<? super Unit> continuation);

    /**
     * Select clause for sending.
     */
    @NotNull
    SelectClause2<E, SendingChannel<E>> getOnSend();

    /**
     * Sends the element without waiting and returns the result object.
     */
    @NotNull
    Object sendImmediate(E element);

    /**
     * Deprecated at error level; the annotation names trySend(element).isSuccess as the
     * replacement.
     */
    @DeprecatedApi(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'trySend' method", replaceWith = @ReplaceWith(expression = "trySend(element).isSuccess", imports = {}))
    boolean offer(E element);

    /**
     * Closes this channel with an optional cause.
     */
    boolean close(@Nullable Throwable cause);

    /**
     * Registers a handler that receives the close cause.
     */
    void invokeOnClose(@NotNull Function1<? super Throwable, Unit> handler);

    boolean isClosedForSend();
}
