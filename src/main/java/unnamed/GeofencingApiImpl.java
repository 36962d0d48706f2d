/*
 * Implements adding and removing geofences. Each request is wrapped in an operation object and
 * passed to a single call on the client, whose PendingResult2 is returned unchanged. The
 * list-based add builds a GeofencingRequest and reuses addGeofencesWithRequest. Removal by intent
 * and removal by id list each turn their input into a zzbe and share removeGeofencesInternal.
 */
package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.zzbe;

import java.util.List;

public final class GeofencingApiImpl implements GeofenceOperations {
    @Override
    @Deprecated
    public final PendingResult2<Status> addGeofences(com.google.android.gms.common.api.x googleApiClient,
            List<Describable> list, PendingIntent pendingIntent) {
        // The GeofencingRequest passed on below is the result of c() on this builder, after b and
        // d have been called with the list and the constant.
        com.google.android.gms.location.c builder = new com.google.android.gms.location.c();
        builder.b(list);
        builder.d(5);
        return addGeofencesWithRequest(googleApiClient, builder.c(), pendingIntent);
    }

    @Override
    public final PendingResult2<Status> removeGeofencesByIntent(com.google.android.gms.common.api.x googleApiClient,
            PendingIntent pendingIntent) {
        return removeGeofencesInternal(googleApiClient, zzbe.j(pendingIntent));
    }

    @Override
    public final PendingResult2<Status> addGeofencesWithRequest(com.google.android.gms.common.api.x googleApiClient,
            GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        // The operation receives this instance, the client, the request and the intent, and the
        // client's m call supplies the returned result.
        return googleApiClient.m(new AddGeofencesOperation(this, googleApiClient, geofencingRequest, pendingIntent));
    }

    @Override
    public final PendingResult2<Status> removeGeofencesById(com.google.android.gms.common.api.x googleApiClient,
            List<String> list) {
        return removeGeofencesInternal(googleApiClient, zzbe.k(list));
    }

    /**
     * Shared by both removal paths; only the zzbe passed in differs between them.
     */
    public final PendingResult2<Status> removeGeofencesInternal(com.google.android.gms.common.api.x googleApiClient,
            zzbe zzbe) {
        return googleApiClient.m(new SetRequestOperation(this, googleApiClient, zzbe));
    }
}
