/*
 * Checks location settings by building a SettingsCallbackTask from this checker, the client and
 * the request. It hands the task to googleApiClient.l and returns what that call gives back.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsChecker implements SettingsApi {
    @Override
    public final PendingResult2<LocationSettingsResult> checkSettings(com.google.android.gms.common.api.x googleApiClient, LocationSettingsRequest locationSettingsRequest) {
        return googleApiClient.l(new SettingsCallbackTask(this, googleApiClient, locationSettingsRequest, null));
    }
}
