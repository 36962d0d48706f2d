package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The view-binding scope of one `_` companion. While a scope is current, companions register with
 * it; once the views exist, notifyViewChanged hands the view finder to every registered listener.
 */
public final class ComponentScope {

    private static ComponentScope current;

    private final Set<HostLifecycle> listeners = new LinkedHashSet<HostLifecycle>();

    /**
     * Makes scope the current one and returns the one it replaces, so the caller can restore it.
     */
    public static ComponentScope swap(ComponentScope scope) {
        ComponentScope previous = current;
        current = scope;
        return previous;
    }

    /**
     * Registers the listener with the current scope; without a current scope it is dropped.
     */
    public static void register(HostLifecycle listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    /**
     * Binds every registered listener to the views reachable through finder.
     */
    public void notifyViewChanged(ViewFinder finder) {
        for (HostLifecycle listener : listeners) {
            listener.bindViews(finder);
        }
    }
}
