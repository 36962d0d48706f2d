package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import ru.com.fendania.zulumobile.ZuluMobileApp;

/**
 * Receives the GPS service's location broadcasts for a GpsLocationLayer: stores the fix in the
 * layer and hands it to the map, which moves the marker and follows it in the tracking modes.
 */
public class GpsLayerLocationReceiver extends BroadcastReceiver {
    public final GpsLocationLayer layer;

    public GpsLayerLocationReceiver(GpsLocationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Location location = extras.getParcelable("location");
        if (location == null) {
            return;
        }
        GpsLocationLayer.setLocation(layer, location);
        GpsLocationLayer.setWarnedNoLocation(layer, false);
        ZuluMobileApp.MC.updateLocation(location);
        if (MapSettings.getInstance().trackingMode != TrackingMode.NoTracking) {
            ZuluMobileApp.MC.moveToLocation(location);
        }
        ZuluMobileApp.MC.requestRedraw();
    }
}
