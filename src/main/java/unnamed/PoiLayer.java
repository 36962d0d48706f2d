/*
 * Map layer of points kept in file-backed storage, which also draws a red segment between
 * startLocation and endLocation when both are set. The constructor subscribes to floating-dialog
 * events, and onResume and onPause register and unregister the location receiver on MainActivity.
 * identifyAt collects the overlays near a tap into selectedPoints and opens a floating dialog
 * keyed by this layer. While that dialog is shown, draw renders the selected overlays differently.
 * Adding, removing and clearing points change storage.items and save them back to the
 * description's uri.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.graphics.Color;
import android.location.Location;

import com.activeandroid.query.Select;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.PointD;

public class PoiLayer extends StorageLayer implements Iterable<MapOverlay>, ListenerRegistry.FloatingDialogListener {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("POILayer", true);

    public final LayerDescription description;
    /**
     * Registered in onResume for the location broadcast; onPause and finalize unregister it.
     */
    public final BroadcastReceiver locationReceiver = new LocationReceiver(this);
    public Location endLocation;
    public Location startLocation;
    public final List<MapOverlay> selectedPoints = new ArrayList<>();
    public boolean dialogShown = false;
    public boolean hasCentered = false;

    public PoiLayer(LayerDescription description) {
        super(StorageFactory.create(description.uri), false);
        this.description = description;
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    public static void setHasCentered(PoiLayer layer, boolean hasCentered) {
        layer.hasCentered = hasCentered;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isTappable() {
        return true;
    }

    @Override
    public String getLayerId() {
        return this.description.layerId;
    }

    @Override
    public String getName() {
        return this.description.layerName;
    }

    @Override
    public int getIcon() {
        return R.drawable.tool_gps_not_fixed_48;
    }

    @Override
    public Iterator<MapOverlay> iterator() {
        // Returns null rather than an iterator when storage holds no item list.
        return (storage.items != null) ? storage.items.iterator() : null;
    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws, and the catch lets onPause
            // run before onResume or twice.
            MainActivity.instance.unregisterReceiver(this.locationReceiver);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter("ru.com.fendania.zulumobile.core.gps.broadcast_location");
        // API 33 and above require an export flag; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            MainActivity.instance.registerReceiver(this.locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MainActivity.instance.registerReceiver(this.locationReceiver, filter);
        }
    }

    @Override
    public void onShowFloatingDialog(Object dialogId) {
        // Identity check: only a dialog opened with this layer as its id, as identifyAt opens it,
        // sets dialogShown.
        if (dialogId == this) {
            this.dialogShown = true;
            ZuluMobileApp.MC.requestRedraw();
        }
    }

    @Override
    public void onHideFloatingDialog() {
        // Clears the flag when any floating dialog hides, not only this layer's, and redraws so
        // the selected points lose their highlight.
        this.dialogShown = false;
        ZuluMobileApp.MC.requestRedraw();
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState view) {
        // Without an item list, draw also skips the segment and the GPS refresh below.
        if (this.storage.items == null) {
            return;
        }

        for (int i = 0; i < this.storage.items.size(); i++) {
            MapOverlay mv = this.storage.items.get(i);
            // Selected points use applyTo only while their dialog is open; once it hides, every
            // point falls back to applyToEnd.
            if (this.selectedPoints.contains(mv) && this.dialogShown) {
                mv.applyTo(canvas, view);
            } else {
                mv.applyToEnd(canvas, view);
            }
        }

        if (this.startLocation != null && this.endLocation != null) {
            PointD startPoint = new PointD();
            PointD endPoint = new PointD();

            // Both locations are projected to Mercator map coordinates, and the segment is then
            // drawn in red and scaled by display density.
            GeoMath.projectMercator(this.startLocation, startPoint);
            GeoMath.projectMercator(this.endLocation, endPoint);

            MapOverlayBase.drawSegment(canvas, view, startPoint, endPoint, Color.RED,
                    MainActivity.instance.getDisplayDensity());
        }

        // With no start fix yet, asks the GPS helper for one refresh; hasCentered keeps later
        // frames from repeating the request.
        if (this.startLocation == null && !this.hasCentered) {
            this.hasCentered = true;
            MainActivity.instance.gpsHelper.refresh();
        }
    }

    @Override
    public void identifyAt(double x, double y, int radius, double dpi) {
        ZuluMobileApp.MC.ensureLayerTypes(TapPointOverlay.class);

        this.selectedPoints.clear();
        Location tap = new Location("tmp");
        GeoMath.unprojectToLocation(y, x, tap);
        for (MapOverlay mv : this.storage.items) {
            // Every overlay that isNear counts as hit with the given dpi, not only the nearest
            // one.
            if (mv.isNear(tap, dpi)) {
                this.selectedPoints.add(mv);
            }
        }
        // A tap that hits nothing opens no dialog, but selectedPoints is still cleared, so the
        // earlier selection is lost.
        if (Collections2.isNotEmpty(this.selectedPoints)) {
            MainActivity.instance.showFloatingDialog(PoiListFragment.newInstance(this.selectedPoints, this), this);
        }
    }

    @Override
    public void finalize() {
        try {
            MainActivity.instance.unregisterReceiver(this.locationReceiver);
        } catch (Throwable e) {
        }
    }

    /** x is the longitude and y the latitude, in degrees, as the map file's "poi" list keeps them. */
    public void addPoint(double x, double y, String title, String description) {
        // Saves the whole storage right after each point is added.
        KmlPoint point = new KmlPoint(title);
        point.getLocation().setLatitude(y);
        point.getLocation().setLongitude(x);
        point.title = title;
        point.description = description;

        this.storage.items.add(point);
        this.storage.save(this.description.uri);
    }

    public void removePoint(MapOverlay mv) {
        // Saves and redraws only if the overlay was actually in the list.
        if (this.storage.items.remove(mv)) {
            this.storage.save(this.description.uri);
            ZuluMobileApp.MC.requestRedraw();
        }
    }

    /**
     * Returns a layer for the first type-1005 description whose uri equals id or the file
     * <storage dir>/poi/<id>.kml. Otherwise a new description is made with its file there.
     */
    public static PoiLayer findOrCreate(String id) {
        final String path = AppSettings.getInstance().getStorageDir().getAbsolutePath() + "/poi/" + id + ".kml";
        List<LayerDescription> items = new Select().from(LayerDescription.class)
                .where("LayerType = \"1005\"").execute();
        for (LayerDescription description : items) {
            if (id.equals(description.uri) || path.equals(description.uri)) {
                return new PoiLayer(description);
            }
        }
        LayerDescription description = new LayerDescription();
        description.layerType = LayerDescription.POI;
        description.uri = path;
        description.layerId = id;
        description.layerName = MainActivity.instance.getString(R.string.poi_layer_title);

        File file = new File(description.uri);
        // Creates the poi directory and an empty file; failures to create them are ignored, and
        // saveAndNotify still stores the description.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
        }

        description.saveAndNotify();
        return new PoiLayer(description);
    }

    public void clear() {
        this.storage.items.clear();
        this.storage.save(this.description.uri);
        ZuluMobileApp.MC.requestRedraw();
    }

    /**
     * Writes the current items back without redrawing, unlike clear and removePoint.
     */
    public void refresh() {
        this.storage.save(this.description.uri);
    }
}
