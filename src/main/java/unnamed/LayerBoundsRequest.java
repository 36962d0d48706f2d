/*
 * Sends a GetLayerBounds request for one layer. fillCommand adds the layer to the command, and
 * onResult takes the first usable EPSG:4326 box from the JSON reply and projects it into Mercator
 * bounds. doCallback then hands success and those bounds to the callback.
 */
package unnamed;

import android.location.Location;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;

public class LayerBoundsRequest extends ZuluServerTask {
    public RectD bounds;
    public final LayerBoundsCallback callback;

    public LayerBoundsRequest(ApiContext apiContext, LayerBoundsCallback callback, ZwsLayer zwsLayer) {
        super(apiContext, zwsLayer, "GetLayerBounds");
        this.callback = callback;
    }

    @Override
    public boolean isSuccess() {
        // Once onResult has run, bounds holds at least the fallback box, so the result code
        // decides.
        return this.resultCode >= 0 && this.bounds != null;
    }

    @Override
    public void onResult(JsonObject jsonObject) {
        // Cleared first so a box from an earlier reply cannot survive a reply with no usable box.
        this.bounds = null;
        JsonArray boxes = JsonUtils.getArray(JsonUtils.getObject(jsonObject, "Bounds"), "BoundingBox");
        if (StringUtils.isNotEmpty(boxes)) {
            int count = boxes.size();
            for (int i = 0; i < count; i++) {
                JsonObject box = boxes.get(i);
                if ("EPSG:4326".equals(JsonUtils.getString(box, "CRS"))) {
                    try {
                        double minY = Double.parseDouble(JsonUtils.getString(box, "miny"));
                        double minX = Double.parseDouble(JsonUtils.getString(box, "minx"));
                        double maxY = Double.parseDouble(JsonUtils.getString(box, "maxy"));
                        double maxX = Double.parseDouble(JsonUtils.getString(box, "maxx"));
                        // The y values become longitudes and the x values latitudes: the top-left
                        // corner takes maxx as latitude and miny as longitude, and the
                        // bottom-right takes minx and maxy.
                        Location topLeft = new Location("");
                        Location bottomRight = new Location("");
                        topLeft.setLongitude(minY);
                        topLeft.setLatitude(maxX);
                        bottomRight.setLongitude(maxY);
                        bottomRight.setLatitude(minX);
                        PointD topLeftPoint = new PointD();
                        PointD bottomRightPoint = new PointD();
                        GeoMath.projectMercator(topLeft, topLeftPoint);
                        GeoMath.projectMercator(bottomRight, bottomRightPoint);
                        this.bounds = new RectD(topLeftPoint.x, topLeftPoint.y, bottomRightPoint.x, bottomRightPoint.y);
                        // The first box that parses and projects ends the scan; a box whose
                        // numbers fail to parse is dropped by the catch below and the next box is
                        // tried.
                        break;
                    } catch (Throwable unused) {
                    }
                }
            }
        }
        if (this.bounds == null) {
            // Without a usable box the bounds fall back to the unit square from (0, 0) to (1, 1).
            this.bounds = new RectD(0.0d, 0.0d, 1.0d, 1.0d);
        }
    }

    @Override
    public void doCallback(boolean success) {
        // The base callback runs before the callback is told.
        super.doCallback(success);
        if (this.callback != null) {
            this.callback.onLayerBounds(success, this.bounds);
        }
    }

    @Override
    public void fillCommand(Element element) {
        addTextChild(element, "Layer", mapPoint.getSelectedLayer());
    }
}
