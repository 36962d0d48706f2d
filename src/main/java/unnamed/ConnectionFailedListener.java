package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/**
 * Provides callbacks for scenarios that result in a failed attempt to connect the client to the
 * service.
 */
@PublicApi
public interface ConnectionFailedListener {

    /**
     * Called when there was an error connecting the client to the service.
     *
     * @param result A {@link ConnectionResult} that can be used for resolving the error, and
     * deciding what sort of error occurred.
     */
    @PublicApi
    void onConnectionFailed(@NonNull ConnectionResult result);
}
