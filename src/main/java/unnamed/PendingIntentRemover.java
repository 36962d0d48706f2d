/*
 * Removes location updates for the held PendingIntent through the client passed first, then
 * completes the second argument's task with null; a RemoteException from the removal leaves the
 * result unset.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

public final class PendingIntentRemover implements Consumer2 {
    public final PendingIntent pendingIntent;

    public PendingIntentRemover(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        PendingIntent pendingIntent = this.pendingIntent;
        ((LocationServiceClient) obj).removeLocationUpdates(pendingIntent);
        ((TaskSource) obj2).setResult(null);
    }
}
