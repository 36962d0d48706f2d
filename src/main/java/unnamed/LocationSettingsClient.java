/*
 * Location-settings client bound to LocationServices.API, built from either an Activity or a
 * Context. checkLocationSettings wraps the given request in a LocationSettingsOp and builds a
 * TaskApiCall around it. It passes that call to the inherited g and returns the resulting Task2 of
 * LocationSettingsResponse.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Client for checking Location Settings.
 */
public class LocationSettingsClient
        extends com.google.android.gms.common.api.t<com.google.android.gms.common.api.g> {

    public LocationSettingsClient(@NonNull Activity activity) {
        super(activity, LocationServices.API, null, com.google.android.gms.common.api.s.c);
    }

    public LocationSettingsClient(@NonNull Context context) {
        super(context, LocationServices.API, null, com.google.android.gms.common.api.s.c);
    }

    public Task2<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        return g(TaskApiCall.builder()
                .run(new LocationSettingsOp(locationSettingsRequest))
                .build());
    }
}
