/*
 * Deprecated helper that returns ChannelOperations.offer's result; its ERROR level steers callers
 * to trySend(element).isSuccess.
 */
package unnamed;

public final class ChannelHelper {
    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in the favour of 'trySend' method", replaceWith = @ReplaceWith(expression = "trySend(element).isSuccess", imports = {}))
    public static <E> boolean offerOrFalse(@NotNull MutableCollectionView<? super E> channel, E element) {
        return ChannelOperations.offer(channel, element);
    }
}
