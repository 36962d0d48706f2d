/*
 * A coroutine scope that is also a receive channel and can return its Channel.
 */
package unnamed;

@Marker
public interface ChannelSource<E> extends CoroutineScope, ReceiveChannel<E> {
    @NotNull
    public abstract Channel<E> openChannel();
}
