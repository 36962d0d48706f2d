/*
 * Holds an activity-transition request and its PendingIntent so they can be run later against a
 * location client. accept casts its two arguments to LocationClient and TaskSource, then forwards
 * the stored pair, with the TaskSource wrapped in a PendingIntentResultCallback that receives the
 * outcome.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.location.ActivityTransitionRequest;

public final class ActivityTransitionRequestOp implements Consumer2 {

    public final ActivityTransitionRequest request;
    public final PendingIntent pendingIntent;

    public ActivityTransitionRequestOp(ActivityTransitionRequest activityTransitionRequest, PendingIntent pendingIntent) {
        this.request = activityTransitionRequest;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject) throws RemoteException {

        ActivityTransitionRequest request = this.request;
        PendingIntent pendingIntent = this.pendingIntent;
        // Both casts throw ClassCastException if the caller passes objects of other types.
        LocationClient locationClient = (LocationClient) clientObject;
        TaskSource taskSource = (TaskSource) sourceObject;
        locationClient.requestActivityTransitionUpdates(request, pendingIntent, new PendingIntentResultCallback(taskSource));
    }
}
