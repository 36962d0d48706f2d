/*
 * Binder callback for add and remove results given by geofence request ids, and for handing back a
 * PendingIntent, each with a status code.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILocationCallback extends IInterface {
    void onAddResult(int statusCode, String[] geofenceRequestIds) throws RemoteException;

    void onRemoveResult(int statusCode, String[] geofenceRequestIds) throws RemoteException;

    void sendPendingIntent(int statusCode, PendingIntent pendingIntent) throws RemoteException;
}
