/*
 * Remote task that sends a listener request to a LocationClient. execute builds a service callback
 * from holder and the task's TaskSource, then passes listenerHolder.b() and that callback to
 * sendListenerRequest. A RuntimeException thrown while sending is routed into the TaskSource, so
 * the caller's task fails instead of the exception escaping.
 */
package unnamed;

import android.os.RemoteException;

public final class LocationTaskRunner extends RemoteTask {
    public final com.google.android.gms.common.api.internal.s listenerHolder;
    public final LocationApiClient holder;

    public LocationTaskRunner(LocationApiClient holder, com.google.android.gms.common.api.internal.s listenerHolder) {
        this.holder = holder;
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void execute(Object client, Object o) throws RemoteException {
        LocationClient locationClient = (LocationClient) client;
        TaskSource taskSource = (TaskSource) o;
        // When isActive is false, nothing is sent and the TaskSource is left untouched.
        if (isActive()) {
            LocationServiceInterface locationServiceInterface = LocationApiClient.createServiceCallback(holder, taskSource);
            try {
                locationClient.sendListenerRequest(listenerHolder.b(), locationServiceInterface);
            } catch (RuntimeException e) {
                taskSource.trySetException(e);
            }
        }
    }
}
