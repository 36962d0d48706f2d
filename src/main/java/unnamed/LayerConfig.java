/*
 * Holds the settings of a tile map layer and converts them to and from a data URI made of
 * "data:base64," followed by Base64-encoded JSON, the form kept in a LayerDescription's uri.
 * fromDataUri and createDefault fill the same fallback values, and toDataUri writes the keys
 * fromDataUri reads, so the two sides must change together. getTileUrl turns a tile's x, y and
 * zoom into a request URL according to model, flipping axes as lonOrder and latOrder say.
 * normalize adds missing placeholders and a name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Base64;

import java.util.UUID;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class LayerConfig {

    /**
     * Stays null unless copied from a LayerDescription; toLayerDescription creates an id when it
     * is empty.
     */
    public String layerId;
    public String name;
    public String uri;
    public MapTileSource model;
    public TileSizeType xyOrder;
    public ProjectionType projection;
    public ZeroLatitudeOption zeroLat;
    public LonOffset zeroLon;
    public LatDirection latOrder;
    public LonDirection lonOrder;

    public static LayerConfig fromLayerDescription(LayerDescription layerDescription) {
        LayerConfig config = fromDataUri(layerDescription.uri);
        if (config != null)
            config.layerId = layerDescription.layerId;
        return config;
    }

    public static LayerConfig fromDataUri(String dataUri)  {
        // Any URI without this prefix, such as a plain http address, gives null instead of a
        // config.
        if (!dataUri.startsWith("data:base64,"))
            return null;
        // The prefix "data:base64," is 12 characters long, so substring(12) leaves only the Base64
        // payload.
        String jsonTxt = new String(Base64.decode(dataUri.substring(12), Base64.DEFAULT));

        try {
            JsonObject json = new JsonObject(jsonTxt);

            LayerConfig mapServerConfig = new LayerConfig();

            // Each missing key falls back to the same value createDefault sets, so a partly filled
            // JSON still gives a complete config.
            mapServerConfig.name = StringUtils.orDefault(json.optString(KEY_NAME), "Open Street Map");
            mapServerConfig.uri = StringUtils.orDefault(json.optString(KEY_URI), ServiceEndpoints.get(ServiceEndpoints.KEY_OSM_TILES_URL, "http://a.tile.openstreetmap.org") + "/<z>/<x>/<y>.png");
            mapServerConfig.model = enumByName(MapTileSource.class, json.optString(KEY_MODEL), MapTileSource.OSM);
            mapServerConfig.xyOrder = enumByName(TileSizeType.class, json.optString(KEY_XY_ORDER), TileSizeType.Nornal);
            mapServerConfig.projection = enumByName(ProjectionType.class, json.optString(KEY_PROJECTION), ProjectionType.EPSG_3857);
            mapServerConfig.zeroLat = enumByName(ZeroLatitudeOption.class, json.optString(KEY_ZERO_LAT), ZeroLatitudeOption.ZeroLat_90);
            mapServerConfig.zeroLon = enumByName(LonOffset.class, json.optString(KEY_ZERO_LON), LonOffset.ZeroLon_minus_180);
            mapServerConfig.latOrder = enumByName(LatDirection.class, json.optString(KEY_LAT), LatDirection.LatDown);
            mapServerConfig.lonOrder = enumByName(LonDirection.class, json.optString(KEY_LON), LonDirection.LonRight);

            return mapServerConfig;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON gives null, the same as a URI without the prefix.
        return null;
    }

    public static LayerConfig createDefault() {
        LayerConfig config = new LayerConfig();
        config.name = "Open Street Map";
        config.uri = ServiceEndpoints.get(ServiceEndpoints.KEY_OSM_TILES_URL, "http://a.tile.openstreetmap.org") + "/<z>/<x>/<y>.png";
        config.model = MapTileSource.OSM;
        config.xyOrder = TileSizeType.Nornal;
        config.projection = ProjectionType.EPSG_3857;
        config.zeroLat = ZeroLatitudeOption.ZeroLat_90;
        config.zeroLon = LonOffset.ZeroLon_minus_180;
        config.latOrder = LatDirection.LatDown;
        config.lonOrder = LonDirection.LonRight;
        return config;
    }

    /**
     * Linear search comparing each constant's getName() with str; if nothing matches, or the enum
     * class has no constants, defaultValue is returned.
     */
    public static <E extends Enum<E> & Named2> E enumByName(Class<E> enumClass, String str, E defaultValue) {
        E[] enums = enumClass.getEnumConstants();

        if (enums != null) {
            for (E value : enums) {
                if (value.getName().equals(str)) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    @SuppressLint("DefaultLocale")
    public void normalize() {
        // Placeholder detection is case-insensitive, so "<X>" also counts as present, and so do
        // the {x} forms getTileUrl fills.
        String lowerUri = uri.toLowerCase();
        // Placeholders are added below only when none of x, y or z appears in either form.
        boolean noXYZ = !(lowerUri.contains("<x>") || lowerUri.contains("<y>") || lowerUri.contains("<z>")
                || lowerUri.contains("{x}") || lowerUri.contains("{y}") || lowerUri.contains("{z}"));
        switch (model) {
            case OSM:
                if (noXYZ)
                    uri = uri + "/<z>/<x>/<y>.png";
                break;
            case XYZ:
                if (noXYZ)
                    uri = uri + "&x=<x>&y=<y>&z=<z>";
                break;
            default:
                break;
        }
        if (StringUtils.length(name) == 0) {
            Uri parseUri = Uri.parse(uri);
            String host = parseUri.getHost();
            // A layer without a name is named after the URI's host, or "<Unnamed>" when the URI
            // has no host.
            name = StringUtils.orDefault(host, "<Unnamed>");
        }
    }

    public final static String KEY_NAME = "name";
    public final static String KEY_URI = "uri";
    public final static String KEY_MODEL = "model";
    public final static String KEY_XY_ORDER = "xyOrder";
    public final static String KEY_PROJECTION = "projection";
    public final static String KEY_ZERO_LAT = "zeroLat";
    public final static String KEY_ZERO_LON = "zeroLon";
    public final static String KEY_LAT = "lat";
    public final static String KEY_LON = "lon";

    public String getTileUrl(int x, int y, int zoom) {
        // At zoom z there are 2^z tiles on each axis; for zoom 3 the indices run from 0 to 7.
        int xMax = 1 << zoom;
        int yMax = 1 << zoom;

        // Mirrors the index inside that range: at zoom 2 with LonLeft, x = 1 becomes 4 - 1 - 1 =
        // 2. latOrder LatUp does the same to y.
        x = lonOrder == LonDirection.LonLeft ? xMax - x - 1 : x;
        y = latOrder == LatDirection.LatUp ? yMax - y - 1 : y;

        switch (model) {
            case OSM:
            case XYZ:
                // Both placeholder forms are replaced, in lower or upper case, so "<x>" and "{X}"
                // both take the x value.
                return uri.replaceAll("<x>|<X>|\\{x\\}|\\{X\\}",  x + "")
                        .replaceAll("<y>|<Y>|\\{y\\}|\\{Y\\}", y + "")
                        .replaceAll("<z>|<Z>|\\{z\\}|\\{Z\\}", zoom + "");
            case BING:
                // Zoom levels outside 1 to 23 give an empty URL.
                if (zoom < 1 || zoom > 23) return "";
                String k = quadKey(x, y, zoom);
                return uri.replace("<k>", k).replace("<K>", k);
            // For x = 5 and y = 6 the server number is 1 + 2 * 4 = 9.
            case WIKI:
                // server number is taken from the low two bits of x and y
                return "http://i" + (x % 4 + (y % 4)*4) + ".wikimapia.org/?lng=1&x=" + x + "&y=" + y + "&zoom=" + zoom;
        }
        // Models not handled above give an empty URL.
        return "";
    }

    /**
     * Builds one digit per zoom level, from the highest bit down; each digit is the x bit plus
     * twice the y bit. For tx = 3, ty = 5, zoom = 3 the digits are 2, 1 and 3, giving "213"; zoom
     * 0 gives an empty string.
     */
    public final String quadKey(int tx, int ty, int zoom) {
        StringBuilder tileNum = new StringBuilder();
        for (int i = zoom; i > 0; i--) {
            char num = '0';
            int mask = 1 << (i - 1);
            if ((tx & mask) != 0) num++;
            if ((ty & mask) != 0) num += 2;
            tileNum.append(num);
        }
        return tileNum.toString();
    }

    public final String toDataUri() {
        JsonObject json = new JsonObject();
        try {
            json.put(KEY_NAME, name);
            json.put(KEY_URI, uri);
            json.put(KEY_MODEL, model.getName());
            json.put(KEY_XY_ORDER, xyOrder.getName());
            json.put(KEY_PROJECTION, projection.getName());
            json.put(KEY_ZERO_LAT, zeroLat.getName());
            json.put(KEY_ZERO_LON, zeroLon.getName());
            json.put(KEY_LAT, latOrder.getName());
            json.put(KEY_LON, lonOrder.getName());
        } catch (JSONException ignore) {}
        // Produces the same prefix and encoding that fromDataUri expects.
        return "data:base64,"+Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT);
    }

    public LayerDescription toLayerDescription() {
        LayerDescription layer = new LayerDescription();
        layer.layerName = name;
        layer.layerType = LayerDescription.URL;
        layer.uri = toDataUri();
        // An empty layerId is replaced with "TS-" followed by a random UUID, so every description
        // has an id.
        layer.layerId = StringUtils.isEmpty(this.layerId) ? ("TS-" + UUID.randomUUID().toString()) : this.layerId;
        return layer;
    }
}
