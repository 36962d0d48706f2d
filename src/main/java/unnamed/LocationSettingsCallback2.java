/*
 * Completes a task source with the outcome of a location settings request. A callback carrying
 * only a failure status becomes an ApiException. A delivered result is wrapped in
 * LocationSettingsResultTask on success, or otherwise turned into an exception.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsCallback2 implements com.google.android.gms.common.api.internal.d {
    /**
     * The task source that both callbacks complete.
     */
    public final TaskSource<LocationSettingsResultTask> completer;

    public LocationSettingsCallback2(TaskSource<LocationSettingsResultTask> taskSource) {
        this.completer = taskSource;
    }

    @Override // com.google.android.gms.common.api.internal.d
    public final void a(Status status) {
        // Receives failures that carry only a status, with no settings result.
        this.completer.setException(new ApiException(status));
    }

    @Override // com.google.android.gms.common.api.internal.d
    public final void b(Object obj) {
        LocationSettingsResult locationSettingsResult = (LocationSettingsResult) obj;
        Status status = locationSettingsResult.getStatus();
        // There are three outcomes. Success sets the result; a failed status without a resolution
        // gives a plain ApiException; a failed status with a resolution gives a
        // ResolvableApiException, which a caller can use to prompt the user to change the
        // settings.
        if (status.isSuccess()) {
            this.completer.setResult(new LocationSettingsResultTask(locationSettingsResult));
        } else if (!status.hasResolution()) {
            this.completer.setException(new ApiException(status));
        } else {
            this.completer.setException(new ResolvableApiException(status));
        }
    }
}
