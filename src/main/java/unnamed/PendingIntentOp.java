/*
 * Wraps a PendingIntent as a deferred operation: execute registers it with the LocationClient for
 * location updates and reports the outcome through a callback bound to the task source.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

public final class PendingIntentOp implements Consumer2 {
    public final PendingIntent pendingIntent;

    public PendingIntentOp(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void execute(Object client, Object taskSource) throws RemoteException {
        ((LocationClient) client).requestLocationUpdates(this.pendingIntent, new PendingIntentResultCallback((TaskSource) taskSource));
    }
}
