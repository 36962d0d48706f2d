/*
 * Turns projected geometry coordinates into Location objects, one per vertex, via
 * GeoMath.unprojectToLocation. Every method passes y before x. Single lines, point sets and rings
 * become flat lists. geometryToLocations picks a converter by geometry type and returns a list of
 * such lists, each Location having an empty provider name.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationConverter {

    public static Location toLocation(PointView point) {
        Location loc = new Location("");
        GeoMath.unprojectToLocation(point.getY(), point.getX(), loc);
        return loc;
    }

    public static List<Location> lineToLocations(PackedPointSequence line) {
        List<Location> dst = new ArrayList<>();

        int size = line.size();

        for (int i = 0; i < size; i++) {
            Location loc = new Location("");

            GeoMath.unprojectToLocation(line.getY(i), line.getX(i), loc);
            dst.add(loc);
        }
        return dst;
    }

    public static List<Location> pointsToLocations(MultiPoint points) {
        List<Location> dst = new ArrayList<>();

        int size = points.size();

        for (int i = 0; i < size; i++) {
            Location loc = new Location("");

            GeoMath.unprojectToLocation(points.points.get(i).getY(),
                    points.points.get(i).getX(), loc);
            dst.add(loc);
        }
        return dst;
    }

    public static List<Location> ringToLocations(Ring ring) {
        List<Location> dst = new ArrayList<>();

        int size = ring.getCount();

        for (int i = 0; i < size; i++) {
            Location loc = new Location("");

            GeoMath.unprojectToLocation(ring.getY(i), ring.getX(i), loc);
            dst.add(loc);
        }
        return dst;
    }

    public static List<List<Location>> geometryToLocations(CompactGeometry geo) {

        if (geo.getType() == GeometryType.POINT) {
            // A point geometry yields one inner list holding all its points. Arrays.asList gives a
            // fixed-size outer list, so callers cannot add to it.
            List<List<Location>> dst = Arrays.asList(pointsToLocations(geo.asMultiPoint()));

            return dst;
        }

        if (geo.getType() == GeometryType.LINESTRING) {

            return multiLineToLocations(geo.asMultiLineString());

        } else if (geo.getType() == GeometryType.POLYGON) {

            return multiPolygonToLocations(geo.asMultiPolygon());
        }

        // Any other geometry type yields null rather than an empty list, so callers must check for
        // it.
        return null;
    }

    public static List<List<Location>> multiLineToLocations(WeightedItems multiLine) {
    	List<List<Location>> dst = new ArrayList<>();

        for (PackedPointSequence ps : multiLine.items) {
            // Empty lines are skipped, so three lines with one empty give two inner lists.
            if (ps.size() > 0) {
                dst.add(lineToLocations(ps));
            }
        }
        return dst;
    }

    public static List<List<Location>> multiPolygonToLocations(PolygonView multiPolygon) {
        List<List<Location>> dst = new ArrayList<>();

        for (Ring ring : multiPolygon.rings) {
            // Each non-empty ring becomes its own list, with nothing recording which polygon it
            // belonged to; empty rings are skipped.
            if (ring.getCount() > 0) {
                dst.add(ringToLocations(ring));
            }
        }
        return dst;
    }
}
