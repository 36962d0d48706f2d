/*
 * Takes location broadcasts for a PoiLayer. When a fix passes the accuracy setting, it stores the
 * fix as the layer's startLocation, marks the layer as centered, tells the active menu if that
 * menu is location-aware, and asks the map to redraw. Intents without extras or without a
 * "location" parcelable are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;

public class LocationReceiver extends BroadcastReceiver {
  public final PoiLayer owner;

  public LocationReceiver(PoiLayer owner) {
    this.owner = owner;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if(intent == null)
      return;

    Bundle bundle = intent.getExtras();
    if(bundle == null)
      return;

    Location location = bundle.getParcelable("location");
    if(location == null)
      return;

    // The setting is divided by 100, so a setting of 50 gives a limit of 0.5, compared with
    // Location.getAccuracy in meters.
    float accuracyLimit = AppSettings.getInstance().gpsAccuracyPercent / 100.0F;
    if(PoiLayer.LOG.isDebugEnabled()) {
      PoiLayer.LOG.debug("New position received: " + location);
      PoiLayer.LOG.debug("Configured accuracy: " + accuracyLimit);
    }

    // A limit of 0 accepts every fix. Otherwise the accuracy must be strictly below the limit, so
    // with a limit of 0.5 a fix with accuracy 0.5 is rejected.
    if(accuracyLimit == 0.0F || location.getAccuracy() < accuracyLimit) {
      PoiLayer.setHasCentered(this.owner, true);
      this.owner.startLocation = location;
      MapController mc = ZuluMobileApp.MC;
      MapTool menu = mc.getActiveMenu();
      // Only menus that implement LocationAwareMenu are told about the update. The redraw is
      // requested in every case that passes the accuracy check.
      if(menu instanceof LocationAwareMenu) {
        ((LocationAwareMenu)menu).onLocationUpdated();
      }

      mc.requestRedraw();
    }

  }
}
