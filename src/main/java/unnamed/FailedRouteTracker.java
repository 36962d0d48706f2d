package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Records routes that have failed in insertion order; a route equal to one already stored is not
 * added twice. All three methods synchronize on the tracker, so several threads can record, forget
 * and check routes.
 */
public final class FailedRouteTracker {
    public final Set<Route> failedRoutes = new LinkedHashSet<>();

    public final synchronized void forgetRoute(@NotNull Route route) {
        this.failedRoutes.remove(route);
    }

    public final synchronized void recordFailedRoute(@NotNull Route failedRoute) {
        this.failedRoutes.add(failedRoute);
    }

    public final synchronized boolean isRouteFailed(@NotNull Route route) {
        return this.failedRoutes.contains(route);
    }
}
