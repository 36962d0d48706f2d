package unnamed;

import android.location.Location;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Sends GetLayerBounds for one layer and reports the Mercator-projected bounds to the callback.
 */
public class LayerBoundsRequest extends ZuluServerTask {
    public RectD bounds;
    public final LayerBoundsCallback callback;

    public LayerBoundsRequest(ApiContext apiContext, LayerBoundsCallback callback, ZwsLayer zwsLayer) {
        super(apiContext, zwsLayer, "GetLayerBounds");
        this.callback = callback;
    }

    @Override
    public boolean isSuccess() {
        return this.resultCode >= 0 && this.bounds != null;
    }

    @Override
    public void onResult(JsonObject jsonObject) {
        // Reset first so bounds from an earlier response never survive this one.
        this.bounds = null;
        JsonArray boxes = JsonUtils.getArray(JsonUtils.getObject(jsonObject, "Bounds"), "BoundingBox");
        if (StringUtils.isNotEmpty(boxes)) {
            int count = boxes.size();
            for (int i = 0; i < count; i++) {
                JsonObject box = boxes.get(i);
                // Only an EPSG:4326 box is used. The first one that parses wins, and later boxes
                // are ignored.
                if ("EPSG:4326".equals(JsonUtils.getString(box, "CRS"))) {
                    // A box with a missing or unparsable field throws here, which skips that box
                    // and tries the next one.
                    try {
                        double parseDouble = Double.parseDouble(JsonUtils.getString(box, "miny"));
                        double parseDouble2 = Double.parseDouble(JsonUtils.getString(box, "minx"));
                        double parseDouble3 = Double.parseDouble(JsonUtils.getString(box, "maxy"));
                        double parseDouble4 = Double.parseDouble(JsonUtils.getString(box, "maxx"));
                        Location location = new Location("");
                        Location location2 = new Location("");
                        // The y fields are read as longitude and the x fields as latitude. The
                        // first point therefore pairs min longitude with max latitude, and the
                        // second pairs max longitude with min latitude.
                        location.setLongitude(parseDouble);
                        location.setLatitude(parseDouble4);
                        location2.setLongitude(parseDouble3);
                        location2.setLatitude(parseDouble2);
                        PointD pointD = new PointD();
                        PointD pointD2 = new PointD();
                        GeoMath.projectMercator(location, pointD);
                        GeoMath.projectMercator(location2, pointD2);
                        this.bounds = new RectD(pointD.x, pointD.y, pointD2.x, pointD2.y);
                        break;
                    } catch (Throwable unused) {
                    }
                }
            }
        }
        if (this.bounds == null) {
            // Fallback unit rectangle, so the callback never receives null bounds and isSuccess
            // then depends only on the result code.
            this.bounds = new RectD(0.0d, 0.0d, 1.0d, 1.0d);
        }
    }

    @Override
    public void doCallback(boolean z) {
        // The base callback runs before the listener is told.
        super.doCallback(z);
        LayerBoundsCallback listener = this.callback;
        if (listener != null) {
            listener.onLayerBounds(z, this.bounds);
        }
    }

    @Override
    public void fillCommand(Element element) {
        addTextChild(element, "Layer", mapPoint.getSelectedLayer());
    }
}
