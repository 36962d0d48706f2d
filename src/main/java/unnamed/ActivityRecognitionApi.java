/*
 * Supplies the client builder for activity recognition. d ignores the client settings and options
 * and builds a LocationClient on the given looper with the given callbacks, tagged with the name
 * "activity_recognition".
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ActivityRecognitionApi extends com.google.android.gms.common.api.a {

    @Override
    public final com.google.android.gms.common.api.l d(Context context, Looper looper, ClientSettings clientSettings,
            Object clientOptions, com.google.android.gms.common.api.v connectionCallbacks,
            com.google.android.gms.common.api.w connectionFailedListener) {
        return new LocationClient(context, looper, connectionCallbacks, connectionFailedListener, "activity_recognition");
    }
}
