/*
 * Builds a WMS GetFeatureInfo URL for one map point. It converts the point, frames a small box
 * around it and asks about the center pixel of a 20 by 20 pixel image. Parameter names are adapted
 * to WMS 1.3.0 or 1.1.1.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;

public class WmsFeatureInfoRequest extends WmsRequest {
    public final double longitude;
    public final double latitude;
    public final double resolution;
    public final String layers;
    public final String infoFormat;

    public WmsFeatureInfoRequest(WmsServer serverInfo, double longitude, double latitude, double resolution, String layerName, String imageType, StringResultListener listener) {
        super(serverInfo, listener);
        this.longitude = longitude;
        this.latitude = latitude;
        this.resolution = resolution;
        this.layers = (layerName);
        this.infoFormat = imageType;
    }

    @Override
    public String buildUrl() {
        String serverUrl = server.serverUrl;
        if (!serverUrl.endsWith("?")) {
            // A server URL without a trailing question mark gets one, so the query string attaches
            // directly.
            serverUrl += "?";
        }
        PointD p = new PointD();
        GeoMath.unprojectMeters(this.latitude, this.longitude, p);

        // Bounding box spans ten resolution units on each side of the point.
        double scale = 2.0 * this.resolution;
        // The box is 20 resolution units wide over 20 pixels, so each pixel covers one resolution
        // unit and pixel 10,10 sits on the point; at resolution 2 the box spans 40 units. p.y is
        // written before p.x on each corner.
        String bbox = "" + (p.y - scale * 5.0) + "," + (p.x - scale * 5.0) + "," + (p.y + scale * 5.0) + "," + (p.x + scale * 5.0);
        List<QueryParam> elements = new LinkedList<>();
        elements.add(new QueryParam("SERVICE", "WMS"));
        elements.add(new QueryParam("REQUEST", "GetFeatureInfo"));
        elements.add(new QueryParam("VERSION", (server.is130 ? "1.3.0" : "1.1.1")));
        elements.add(new QueryParam("WIDTH", "20"));
        elements.add(new QueryParam("HEIGHT", "20"));
        elements.add(new QueryParam((server.is130 ? "I" : "X"), "10"));
        elements.add(new QueryParam((server.is130 ? "J" : "Y"), "10"));
        elements.add(new QueryParam("FEATURE_COUNT", "100"));
        elements.add(new QueryParam("INFO_FORMAT", this.infoFormat));
        elements.add(new QueryParam("LAYERS", this.layers));
        // The same layer string is both drawn and queried.
        elements.add(new QueryParam("QUERY_LAYERS", this.layers));
        elements.add(new QueryParam((server.is130 ? "CRS" : "SRS"), "EPSG:3857"));
        elements.add(new QueryParam("BBOX", bbox));

        return serverUrl + UrlUtils.buildQuery(elements, "utf-8");
    }
}
