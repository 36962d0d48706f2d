/*
 * Channel type joining the send and receive sides, with int capacity constants where UNLIMITED is
 * Integer.MAX_VALUE, RENDEZVOUS is zero and three negative values name other modes.
 */
package unnamed;

public interface Channel<E> extends SendChannel<E>, ReceiveChannel<E> {
   public static final int UNLIMITED = 2147483647;
   public static final int RENDEZVOUS = 0;
   public static final int CONFLATED = -1;
   public static final int BUFFERED = -2;
   public static final int OPTIONAL_CHANNEL = -3;
   @NotNull
   public static final String DEFAULT_BUFFER_PROPERTY_NAME = "kotlinx.coroutines.channels.defaultBuffer";
   @NotNull
   public static final ChannelFactory FACTORY = ChannelFactory.INSTANCE;
}
