/*
 * Adapts location callbacks to a listener kept in a ListenerHolder: each location result or
 * availability change is wrapped in its own notifier object, together with this forwarder, and
 * handed to the holder for delivery.
 */
package unnamed;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationCallbackForwarder extends LocationCallbackStub {
    public final ListenerHolder<LocationUpdateListener> listenerHolder;

    public LocationCallbackForwarder(ListenerHolder<LocationUpdateListener> listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    /**
     * Clears the holder while synchronized on this forwarder, so later notifications have no
     * listener to reach.
     */
    public final synchronized void release() {
        this.listenerHolder.clear();
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        this.listenerHolder.notifyListener(new LocationResultNotifier(this, locationResult));
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
        this.listenerHolder.notifyListener(new AvailabilityNotifier(this, locationAvailability));
    }
}
