/*
 * Holds a LocationSettingsResult and exposes its settings states. The no-argument constructor
 * leaves the value to the superclass.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

public class LocationSettingsResultTask extends ValueHolder3<LocationSettingsResult> {
    public LocationSettingsResultTask() {
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return getValue().j();
    }

    public LocationSettingsResultTask(LocationSettingsResult result) {
        super(result);
    }
}
