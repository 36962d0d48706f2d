/*
 * Map layer that draws the current GPS position and its accuracy. A GpsLayerLocationReceiver is
 * registered for the location broadcast in onResume and unregistered in release or finalize. draw
 * projects the latest location to Mercator, converts it to screen pixels around the view center,
 * then paints an optional accuracy square and a marker chosen by getMarkerIcon. While no location
 * is known, draw asks the GPS helper to refresh once, guarded by warnedNoLocation.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.location.Location;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;

public class GpsLocationLayer extends BaseMapLayer implements MeasureOverlay {
    public static final String LAYER_ID = "GPSCurrentLocation";
    public static final Logger2 CURRENT_POSITION_LAYER = LoggerFactory.getInstance().getLogger("CurrentPositionLayer", false);

    /**
     * Last projected position, written by draw and read by getExtent; it stays at its initial
     * value until a location has been drawn.
     */
    public final PointD point = new PointD();
    public final RectD bounds = new RectD();
    public Location location;
    /**
     * Limits the refresh request in draw to one while the location is missing; setWarnedNoLocation
     * can clear it so the request is made again.
     */
    public boolean warnedNoLocation = false;

    public final BroadcastReceiver locationReceiver = new GpsLayerLocationReceiver(this);

    public static void setLocation(GpsLocationLayer layer, Location location) {
        layer.location = location;
    }

    public static void setWarnedNoLocation(GpsLocationLayer layer, boolean warned) {
        layer.warnedNoLocation = warned;
    }

    public final synchronized CompatUtils getMarkerIcon(Canvas2 canvas) {
        int resId;
        // In bearing-tracking mode a moving fix uses the navigation mark rotated to the bearing in
        // whole degrees; a stationary fix, like every other mode, uses the tap-point icon.
        if (MapSettings.getInstance().trackingMode == TrackingMode.TrackingWithBearing) {
            if (location == null || location.getSpeed() != 0) {
                return MainActivity.instance.navigator.getNavigationIcon(R.drawable.navigate_mark, (int) location.getBearing());
            } else {
                resId = R.drawable.ic_tap_point;
            }
        } else {
            resId = R.drawable.ic_tap_point;
        }
        return canvas.getRenderer().getResourceImage(resId);
    }

    @Override
    public String getName() {
        return MainActivity.instance.getString(R.string.gps_layer_title);
    }

    @Override
    public String getLayerId() {
        return LAYER_ID;
    }

    @Override
    public int getZOrder() {
        return 0;
    }

    public boolean isDownloadable() {
        return false;
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState state) {
        if (location != null) {
            GeoMath.projectMercator(location, point);
            // point is scaled by the map rectangle size, then shifted by its origin and the view
            // center. Example: x 0.5, width 1024, left 0 and center.x 300 give cx 212.
            long cx = (long) (point.x * state.mapRect.width()) + state.mapRect.left - state.center.x;
            long cy = (long) (point.y * state.mapRect.height() + state.mapRect.top - state.center.y);
            if (location.hasAccuracy() && MapSettings.getInstance().showAccuracy) {
                BitmapTile icon = canvas.getRenderer().getResourceImage(R.drawable.loc_accuracy);
                // Accuracy in metres divided by the ground resolution at the current map width,
                // times display density, gives the side of the square in pixels. For example, 20 m
                // at resolution 2 and density 2 gives 20.
                int accuracy = (int) (MainActivity.instance.getDisplayDensity() * location.getAccuracy() / GeoMath.groundResolution(state.mapRect.width()));
                // Skips drawing when the square rounds down to zero pixels.
                if (accuracy > 0) {
                    canvas.getRenderer().drawRect(icon, (int) (cx - accuracy / 2), (int) (cy - accuracy / 2), (float) accuracy, (float) accuracy);
                }
            }
            CompatUtils icon = getMarkerIcon(canvas);
            if (icon == null) {
                return;
            }
            int ww = icon.getWidth();
            int wh = icon.getHeight();
            // Both the accuracy square and the marker are offset by half their size so they are
            // centered on the position.
            canvas.getRenderer().drawRect(icon, (int) (cx - ww / 2), (int) (cy - wh / 2), ww, wh);
        } else {
            if (!warnedNoLocation) {
                warnedNoLocation = true;
                MainActivity.instance.gpsHelper.refresh();
            }
        }
    }

    @Override
    public void onResume() {
        // The service sends the broadcast to this package only, so the receiver is not exported.
        IntentFilter filter = new IntentFilter("ru.com.fendania.zulumobile.core.gps.broadcast_location");
        // The three-argument registerReceiver with an export flag is used from API 33 on; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MainActivity.instance.registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MainActivity.instance.registerReceiver(locationReceiver, filter);
        }
    }

    @Override
    public void release() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // swallowing it makes a repeated release, or one that comes without an onResume, harmless.
        try {
            if (locationReceiver != null) {
                MainActivity.instance.unregisterReceiver(locationReceiver);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Repeats the unregistration when the object is collected. After an earlier release, the
        // resulting exception is ignored.
        try {
            if (locationReceiver != null) {
                MainActivity.instance.unregisterReceiver(locationReceiver);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isTappable() {
        return true;
    }

    public boolean isSortable() {
        return false;
    }

    @Override
    public RectD getExtent(boolean strict) {
        // A zero-size rectangle at the last projected point. The same bounds object is returned
        // and overwritten on every call.
        bounds.set(point.x, point.y, point.x, point.y);
        return bounds;
    }

    @Override
    public int getIcon() {
        return android.R.drawable.ic_menu_mylocation;
    }
}
