package unnamed;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * Entry point for objects that listen to the app-wide events of ListenerRegistry.
 */
public final class ListenerHub {

    private ListenerHub() {
    }

    /**
     * Adds the object as a listener of every registry event type it implements.
     */
    public static void register(Object listener) {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(listener);
    }
}
