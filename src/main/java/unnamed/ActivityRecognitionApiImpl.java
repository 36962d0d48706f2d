/*
 * Passes requests for activity updates to the Google API client. Each method wraps the pending
 * intent, and the interval if there is one, in a call object built with this instance and the
 * client. It then hands that object to the client's m() and returns the PendingResult2 it gets
 * back.
 */
package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

public final class ActivityRecognitionApiImpl implements ActivityUpdatesApi {
    @Override
    public final PendingResult2<Status> requestActivityUpdates(
            com.google.android.gms.common.api.x mActivityRecognitionClient, final PendingIntent pendingIntent) {
        // The call object is created fresh on every request, so two requests with the same intent
        // are still two separate calls.
        return mActivityRecognitionClient.m(new ActivityUpdatesCall(this, mActivityRecognitionClient, pendingIntent));
    }

    @Override
    public final PendingResult2<Status> requestActivityUpdatesWithInterval(com.google.android.gms.common.api.x mActivityRecognitionClient, final long interval, final PendingIntent pendingIntent) {
        return mActivityRecognitionClient.m(new IntervalActivityUpdatesCall(this, mActivityRecognitionClient, interval, pendingIntent));
    }
}
