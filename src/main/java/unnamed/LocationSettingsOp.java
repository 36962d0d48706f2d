/*
 * Wraps a LocationSettingsRequest as a deferred operation: execute asks the given LocationClient
 * to check the settings and reports through a callback tied to the task source.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsRequest;

public final class LocationSettingsOp implements Consumer2 {
    public final LocationSettingsRequest settingsRequest;

    public LocationSettingsOp(LocationSettingsRequest settingsRequest) {
        this.settingsRequest = settingsRequest;
    }

    /**
     * Both arguments are cast, so anything other than a LocationClient and a TaskSource throws
     * ClassCastException.
     */
    @Override
    public final void execute(Object client, Object taskSource) throws RemoteException {
        ((LocationClient) client).checkLocationSettings(settingsRequest, new LocationSettingsCallback2((TaskSource) taskSource), null);
    }
}
