package unnamed;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a set of listener interfaces. {@link #getListener()} gives one object that
 * implements all the interfaces; a call on it reaches every registered listener of the interface
 * that declares the method, on the calling thread.
 */
public class ListenerCollection {

    private final Class<?>[] types;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Object dispatcher;

    public ListenerCollection(Class<?>... types) {
        this.types = types;
        ClassLoader loader = types.length > 0 ? types[0].getClassLoader() : getClass().getClassLoader();
        this.dispatcher = Proxy.newProxyInstance(loader, types, new ListenerInvocationHandler(this));
    }

    /** Registers the listener once; it receives the calls of each listed interface it implements. */
    public void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** The object to cast to one of the listener interfaces and call. */
    public Object getListener() {
        return dispatcher;
    }

    /** A new list of the registered listeners that implement the type. */
    public List<Object> getListeners(Class<?> type) {
        List<Object> result = new ArrayList<>();
        for (Object l : listeners) {
            if (type.isInstance(l)) {
                result.add(l);
            }
        }
        return result;
    }
}
