/*
 * Proxy handler that forwards each interface call to every listener the registry returns for the
 * method's declaring type, then returns null.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ListenerInvocationHandler implements InvocationHandler {
    public final ListenerCollection registry;

    public ListenerInvocationHandler(final ListenerCollection registry) {
        this.registry = registry;
    }

    @Override
    public Object invoke(Object object, Method method, Object[] arg) throws Throwable {
        Class<?> listenerType = method.getDeclaringClass();
        List<Object> listeners = registry.getListeners(listenerType);
        Object listener;

        if (StringUtils.isNotEmpty(listeners)) {
            for (Iterator<Object> i = listeners.iterator(); i.hasNext();) {
                listener = i.next();
                try {
                    method.invoke(listener, arg);
                } catch (Throwable e) {
                    // A failing listener does not stop the loop; the deepest cause in the chain,
                    // such as the exception thrown inside the listener rather than the reflection
                    // wrapper, is printed.
                    Throwable root = e;

                    while (root.getCause() != null) {
                        root = root.getCause();
                    }

                    root.printStackTrace();
                }
            }

            // Clears the list returned by the registry (a copy made for this call).
            listeners.clear();
        }

        return null;
    }

    /**
     * The marker is ignored; this just delegates to the single-argument constructor.
     */
    public ListenerInvocationHandler(ListenerCollection registry, AccessMarker marker) {
        this(registry);
    }
}
