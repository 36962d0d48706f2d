/*
 * Receives the location broadcasts GPSService registers it for and passes their "location" extra
 * to handleLocation.
 */
package ru.com.fendania.zulumobile.core.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

public class LocationReceiver extends BroadcastReceiver {
    public static final String EXTRA_LOCATION = "location";

    public final GPSService service;

    public LocationReceiver(GPSService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty Bundle stands in for missing extras; the lookup then yields a null location,
        // which handleLocation ignores.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();

        Location location = extras.getParcelable(EXTRA_LOCATION);
        service.handleLocation(location);
    }
}
