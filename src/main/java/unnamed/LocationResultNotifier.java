/*
 * Holds one LocationResult and, when a is called with a listener, casts that listener to
 * LocationResultListener and passes the result to it; any other listener type throws
 * ClassCastException. b does nothing.
 */
package unnamed;

import com.google.android.gms.location.LocationResult;

/**
 * Notifier which delivers {@link LocationResult}s to listeners.
 */
public final class LocationResultNotifier implements com.google.android.gms.common.api.internal.q {

    public final LocationResult locationResult;

    public LocationResultNotifier(LocationCallbackForwarder outer, LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    @Override
    public final void a(Object listener) {
        ((LocationResultListener) listener).onLocationResult(locationResult);
    }

    @Override
    public final void b() {
    }
}
