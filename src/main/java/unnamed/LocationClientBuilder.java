/*
 * Builds the location client: d casts options and returns a new LocationClient with the given
 * context, looper, callback, listener, client settings and the "locationServices" name.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class LocationClientBuilder extends com.google.android.gms.common.api.a {
    @Override
    public final com.google.android.gms.common.api.l d(Context context, Looper looper, ClientSettings clientSettings, Object options,
            com.google.android.gms.common.api.v callback, com.google.android.gms.common.api.w listener) {
        // The cast throws ClassCastException here if options is not of the expected type.
        com.google.android.gms.common.api.g apiOptions = (com.google.android.gms.common.api.g) options;
        return new LocationClient(context, looper, callback, listener, "locationServices", clientSettings);
    }
}
