/*
 * An Action that gets and sends a reply of type S, each given a coroutine context.
 */
package unnamed;

public interface ReplyHandler<S> extends Action {
    public S getReply(@NotNull CoroutineContext context);

    public void sendReply(@NotNull CoroutineContext context, S reply);
}
