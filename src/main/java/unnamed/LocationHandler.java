/*
 * Checks each reported location against the accuracy threshold from settings. A location that
 * passes goes to the callback registered under msg.arg1, and that callback is removed so it fires
 * only once. A null location, or one that fails the check, shows a "GPS not available" error
 * instead.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.gps.GPSService;

/**
 * Handles location replies for a GpsHelper. Any message code other than MSG_GET_LOCATION goes
 * to the base Handler.
 */
public class LocationHandler extends Handler {
    public final GpsHelper locationProvider;

    public LocationHandler(GpsHelper locationProvider) {
        this.locationProvider = locationProvider;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GPSService.MSG_GET_LOCATION:
                Location location = (Location) msg.obj;
                if (location != null) {
                    // The setting is a percentage scaled to a fraction, so 50 gives 0.5, which is
                    // then compared with getAccuracy in metres.
                    float accuracy = AppSettings.getInstance().gpsAccuracyPercent / 100.0f;

                    Logger2 logger = GpsHelper.LOG;
                    if (logger.isLoggable()) {
                        logger.log("MSG_GET_LOCATION: " + location);
                        logger.log("Configured accuracy: " + accuracy);
                    }

                    // A threshold of 0 turns the check off. Otherwise the accuracy must be
                    // strictly below it, so 0.5 fails a threshold of 0.5.
                    if (accuracy == 0.0f || location.getAccuracy() < accuracy) {
                        int requestId = msg.arg1;
                        LocationReceiver2 callback = this.locationProvider.pendingCallbacks.get(requestId);
                        if (callback != null) {
                            this.locationProvider.pendingCallbacks.remove(requestId);
                            callback.onLocationChanged(location);
                        }
                        // Returns even when no callback is registered for the id, so no error is
                        // shown in that case.
                        return;
                    }
                }

                MainActivity.instance.showErrorMessage("GPS not available");
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
