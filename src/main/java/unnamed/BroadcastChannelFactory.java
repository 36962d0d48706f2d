/*
 * Builds broadcast channels from a capacity code and exposes one shared NO_ELEMENT symbol through
 * a getter.
 */
package unnamed;

public final class BroadcastChannelFactory {
    @NotNull
    public static final Symbol NO_ELEMENT = new Symbol("NO_ELEMENT");

    @NotNull
    @KotlinDeprecated(level = DeprecationLevel.WARNING, message = "BroadcastChannel is deprecated in the favour of SharedFlow and StateFlow, and is no longer supported")
    @ObsoleteCoroutinesApi
    public static final <E> BroadcastChannel<E> createChannel(int capacity) {
        BroadcastChannel<E> channel;
        // -2 uses the default buffer capacity and -1 a conflated channel; 0 and Integer.MAX_VALUE
        // are rejected with IllegalArgumentException, and any other value, such as 8, becomes an
        // array channel of that size.
        if (capacity == -2) {
            channel = new ArrayChannel<>(ChannelDefaults.INSTANCE.getDefaultBufferCapacity());
        } else if (capacity == -1) {
            channel = new ConflatedChannel<>();
        } else if (capacity == 0) {
            throw new IllegalArgumentException("Unsupported 0 capacity for BroadcastChannel");
        } else if (capacity != Integer.MAX_VALUE) {
            channel = new ArrayChannel<>(capacity);
        } else {
            throw new IllegalArgumentException("Unsupported UNLIMITED capacity for BroadcastChannel");
        }
        return channel;
    }

    public static final Symbol getNoElement() {
        return NO_ELEMENT;
    }
}
