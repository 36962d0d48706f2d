/*
 * Wraps one request for location updates to a LocationListener as a status-based result bound to a
 * Google API client. execute casts the bound client to LocationClient and wraps the listener with
 * the default executor and the listener class's simple name. It also passes an OperationCallback
 * built on this operation, so the outcome reports back here.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

public final class LocationRequestOperation extends StatusBasedResult {
    public final com.google.android.gms.location.LocationRequest request;
    public final LocationListener listener;

    public LocationRequestOperation(LocationApi LocationApi,
                                    com.google.android.gms.common.api.x googleApiClient, com.google.android.gms.location.LocationRequest request,
                                    LocationListener listener) {
        super(googleApiClient);
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void execute(com.google.android.gms.common.api.b apiClient) throws RemoteException {
        LocationClient client = (LocationClient) apiClient;
        OperationCallback callback = new OperationCallback(this);
        client.requestLocationUpdates(request, com.google.android.gms.common.api.internal.t.a(listener, ListenerExecutors.defaultExecutor(), LocationListener.class.getSimpleName()), callback);
    }
}
