/*
 * Turns parsed KML geometry nodes into a CompactGeometry: parseGeometry checks the node for Point,
 * LineString and Polygon arrays in that order, and otherwise walks MultiGeometry children
 * recursively. Each handler reads a coordinates string, projects every lon,lat pair to Mercator
 * x,y through parseCoordinates, and adds the result to the shared geometry object.
 */
package unnamed;

import android.location.Location;

import java.util.Arrays;

import ru.com.fendania.zulumobile.utils.PointD;

public class KmlGeometryParser {

    // Parses whitespace-separated "lon,lat" tuples into projected x,y pairs; tuples with fewer than two parts are skipped.
    public static double[] parseCoordinates(String text) {
        if (StringUtils.isEmpty(text)) {
            return new double[0];
        }
        String[] tuples = text.trim().split("\\s+");
        double[] coords = new double[tuples.length * 2];
        // One Location and one PointD are reused for every tuple, so each projection overwrites
        // the previous values before they are copied into coords.
        Location location = new Location("");
        PointD pointD = new PointD();
        int count = 0;
        for (String tuple : tuples) {
            String[] parts = tuple.split(",");
            if (parts.length >= 2) {
                // Double.parseDouble throws NumberFormatException on a non-numeric part, which
                // aborts the whole parse.
                location.setLongitude(Double.parseDouble(parts[0].trim()));
                location.setLatitude(Double.parseDouble(parts[1].trim()));
                GeoMath.projectMercator(location, pointD);
                int offset = count * 2;
                coords[offset] = pointD.x;
                coords[offset + 1] = pointD.y;
                count++;
            }
        }
        // Example: "10,20 x 30,40" has three tuples, allocates six slots, fills four, and is
        // trimmed to length 4.
        return count < tuples.length ? Arrays.copyOf(coords, count * 2) : coords;
    }

    public static void parseGeometry(CompactGeometry geometry, JsonObject json) {
        // Only the first type found is parsed: a node with both Point and Polygon arrays yields
        // just its points.
        if (json == null || geometry == null || tryParseType(geometry, json, "Point", (target, node) -> parsePoint(target, node))) {
            return;
        }
        if (tryParseType(geometry, json, "LineString", (target, node) -> parseLineString(target, node))) {
            return;
        }
        if (tryParseType(geometry, json, "Polygon", (target, node) -> parsePolygon(target, node))) {
            return;
        }
        parseMultiGeometry(geometry, json);
    }

    public static double[][] parseInnerBoundaries(JsonObject json) {
        JsonArray array = JsonStrings.getArray(json, "innerBoundaryIs");
        // Returns null rather than an empty array when no inner boundaries exist.
        if (StringUtils.isEmpty(array)) {
            return null;
        }
        // Entries that are null or lack coordinates leave a null ring at their index, keeping
        // indices aligned with the input.
        double[][] rings = new double[array.size()][];
        for (int i = 0; i < array.size(); i++) {
            JsonObject role = array.get(i);
            if (role != null) {
                String ring = JsonStrings.getString(role, "LinearRing", "coordinates");
                if (StringUtils.isNotEmpty(ring)) {
                    rings[i] = parseCoordinates(ring);
                }
            }
        }
        return rings;
    }

    public static void parseLineString(CompactGeometry geometry, JsonObject json) {
        String coordinates = json.getString("coordinates");
        if (StringUtils.isNotEmpty(coordinates)) {
            geometry.addLineString(parseCoordinates(coordinates));
        }
    }

    public static void parseMultiGeometry(final CompactGeometry geometry, JsonObject json) {
        JsonArray multiGeometry = JsonStrings.getArray(json, "MultiGeometry");
        if (StringUtils.isEmpty(multiGeometry)) {
            return;
        }
        for (int i = 0; i < multiGeometry.size(); i++) {
            JsonObject geom = multiGeometry.get(i);
            if (geom != null) {
                parseGeometry(geometry, geom);
            }
        }
    }

    public static void parsePoint(CompactGeometry geometry, JsonObject json) {
        String coordinates = json.getString("coordinates");
        if (StringUtils.isNotEmpty(coordinates)) {
            double[] point = parseCoordinates(coordinates);
            // A coordinates string with several tuples still adds only the first point.
            if (point.length < 2) {
            } else {
                geometry.addPoint(point[0], point[1]);
            }
        }
    }

    public static void parsePolygon(CompactGeometry geometry, JsonObject json) {
        // Reads the nested path outerBoundaryIs, LinearRing, coordinates; a polygon without an
        // outer ring is skipped along with its holes.
        String coordinates = JsonStrings.getString(json, "outerBoundaryIs", "LinearRing", "coordinates");
        if (StringUtils.isEmpty(coordinates)) {
        } else {
            geometry.addPolygon(parseCoordinates(coordinates), parseInnerBoundaries(json));
        }
    }

    public static boolean tryParseType(CompactGeometry geometry, JsonObject json, String key, PairCallback callback) {
        JsonArray geoms = JsonStrings.getArray(json, key);
        // Returns true once the key has a non-empty array, even if every element is null, so
        // parseGeometry stops there.
        if (StringUtils.isEmpty(geoms)) {
            return false;
        }
        for (int i = 0; i < geoms.size(); i++) {
            JsonObject geom = geoms.get(i);
            if (geom != null) {
                callback.accept(geometry, geom);
            }
        }
        return true;
    }
}
