/*
 * Requests location updates for a LocationCallback that is delivered on a chosen Looper, as a
 * status-based result bound to a Google API client. execute converts the request with zzbc.k and
 * wraps the callback with an executor built from the looper. An OperationCallback built on this
 * operation carries the status back.
 */
package unnamed;

import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzbc;
import com.google.android.gms.location.LocationRequest;

public final class LocationUpdateLooperOperation extends StatusBasedResult {
    public final com.google.android.gms.location.LocationRequest request;
    public final LocationCallback listener;
    /**
     * Supplied by the caller; callbacks are dispatched through an executor created from it in
     * execute.
     */
    public final Looper looper;

    public LocationUpdateLooperOperation(LocationApi LocationApi,
                                         com.google.android.gms.common.api.x googleApiClient, LocationRequest request,
                                         LocationCallback listener, Looper looper) {
        super(googleApiClient);
        this.request = request;
        this.listener = listener;
        this.looper = looper;
    }

    @Override
    public final void execute(com.google.android.gms.common.api.b apiClient) throws RemoteException {
        LocationClient client = (LocationClient) apiClient;
        OperationCallback callback = new OperationCallback(this);
        client.requestLocationUpdatesLooper(
                zzbc.k(request),
                com.google.android.gms.common.api.internal.t.a(this.listener, ListenerExecutors.looperExecutor(this.looper), LocationCallback.class.getSimpleName()),
                callback);
    }
}
