/*
 * Converts a CompactGeometry into Well-Known Text. It picks POINT or MULTIPOINT, LINESTRING or
 * MULTILINESTRING, and POLYGON or MULTIPOLYGON from the geometry type and the number of parts. The
 * fields and fluent setters control the output: decimal precision, forceMulti to always use the
 * multi form, pretty to split multi-part output over lines using indent, and projected to turn
 * projected x/y into longitude/latitude. Every coordinate passes through formatCoordinate and
 * formatNumber, so these settings apply the same way throughout. Polygons are formed by grouping
 * rings on their start index, with closed rings placed first within each group.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WktWriter {
    /**
     * The default of 15 equals setPrecision's upper limit; assigning the field directly skips that
     * range check.
     */
    public int precision = 15;
    public boolean forceMulti = false;
    public boolean pretty = false;
    public boolean projected = false;
    public String indent = "  ";

    public WktWriter setProjected(boolean projected) {
        this.projected = projected;
        return this;
    }

    /**
     * Values run from 0 to 15; a value of 0 makes formatNumber print rounded whole numbers.
     */
    public WktWriter setPrecision(int precision) {
        if (precision < 0 || precision > 15) {
            throw new IllegalArgumentException("Precision must be between 0 and 15");
        }
        this.precision = precision;
        return this;
    }

    public WktWriter setForceMulti(boolean forceMulti) {
        this.forceMulti = forceMulti;
        return this;
    }

    public WktWriter setPretty(boolean pretty) {
        this.pretty = pretty;
        return this;
    }

    public WktWriter setIndent(String indent) {
        this.indent = indent;
        return this;
    }

    public String toWkt(CompactGeometry geometry) {
        // An empty geometry of any type returns here before its type is checked; any type other
        // than the three handled below throws.
        if (geometry.isEmpty()) {
            return "GEOMETRYCOLLECTION EMPTY";
        }

        GeometryType type = geometry.getType();
        switch (type) {
            case POINT:
                return pointWkt(geometry);
            case LINESTRING:
                return lineStringWkt(geometry);
            case POLYGON:
                return polygonWkt(geometry);
            default:
                throw new IllegalArgumentException("Unknown geometry type: " + type);
        }
    }

    public final String pointWkt(CompactGeometry geometry) {
        int count = geometry.size();

        // One point gives POINT unless forceMulti is set. Otherwise two points in compact form
        // give "MULTIPOINT ((1 2), (3 4))".
        if (count == 1 && !forceMulti) {
            return "POINT (" + formatCoordinate(geometry.getPointX(0), geometry.getPointY(0)) + ")";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("MULTIPOINT (");

        // Line breaks need more than one point, so a single point forced into MULTIPOINT stays on
        // one line; pretty output for two points is MULTIPOINT ( newline, indent (1 2), newline,
        // indent (3 4) newline ).
        if (pretty && count > 1) {
            sb.append("\n");
            for (int i = 0; i < count; i++) {
                sb.append(indent);
                sb.append("(");
                sb.append(formatCoordinate(geometry.getPointX(i), geometry.getPointY(i)));
                sb.append(")");
                if (i < count - 1) sb.append(",");
                sb.append("\n");
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (i > 0) sb.append(", ");
                sb.append("(");
                sb.append(formatCoordinate(geometry.getPointX(i), geometry.getPointY(i)));
                sb.append(")");
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public final String lineStringWkt(CompactGeometry geometry) {
        // Each item in the multi-line view is one line part, and a single part gives LINESTRING.
        WeightedItems multi = geometry.asMultiLineString();

        if (multi.items.size() == 1 && !forceMulti) {
            return "LINESTRING (" + formatSequence(multi.items.get(0)) + ")";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("MULTILINESTRING (");

        if (pretty && multi.items.size() > 1) {
            sb.append("\n");
            for (int i = 0; i < multi.items.size(); i++) {
                sb.append(indent);
                sb.append("(");
                sb.append(formatSequence(multi.items.get(i)));
                sb.append(")");
                if (i < multi.items.size() - 1) sb.append(",");
                sb.append("\n");
            }
        } else {
            for (int i = 0; i < multi.items.size(); i++) {
                if (i > 0) sb.append(", ");
                sb.append("(");
                sb.append(formatSequence(multi.items.get(i)));
                sb.append(")");
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public final String polygonWkt(CompactGeometry geometry) {
        PolygonView view = geometry.asMultiPolygon();
        // With no rings the result is POLYGON EMPTY, even when forceMulti is set.
        if (view.rings.isEmpty()) {
            return "POLYGON EMPTY";
        }

        List<List<Ring>> polygons = groupRings(view.rings);

        if (polygons.size() == 1 && !forceMulti) {
            return "POLYGON (" + formatPolygon(polygons.get(0), 0) + ")";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("MULTIPOLYGON (");

        if (pretty && polygons.size() > 1) {
            sb.append("\n");
            for (int i = 0; i < polygons.size(); i++) {
                sb.append(indent);
                sb.append("(");
                // In pretty form each polygon sits on its own indented line, so level 1 makes its
                // later rings indent twice. The compact branch passes 0, which formatPolygon
                // ignores when pretty is false.
                sb.append(formatPolygon(polygons.get(i), 1));
                sb.append(")");
                if (i < polygons.size() - 1) sb.append(",");
                sb.append("\n");
            }
        } else {
            for (int i = 0; i < polygons.size(); i++) {
                if (i > 0) sb.append(", ");
                sb.append("(");
                sb.append(formatPolygon(polygons.get(i), 0));
                sb.append(")");
            }
        }

        sb.append(")");
        return sb.toString();
    }

    // Groups rings into polygons by their start index, keeping first-seen order.
    public final List<List<Ring>> groupRings(List<Ring> rings) {
        // For example, rings with start indexes 0, 0 and 5 produce two polygons: the first two
        // rings, then the third.
        Map<Integer, List<Ring>> polygonMap = new LinkedHashMap<>();

        for (Ring ring : rings) {
            int startIdx = ring.startIndex;
            List<Ring> polygon = polygonMap.computeIfAbsent(startIdx, k -> new ArrayList<>());
            polygon.add(ring);
        }

        return new ArrayList<>(polygonMap.values());
    }

    public final String formatPolygon(List<Ring> rings, int indentLevel) {
        List<Ring> sorted = new ArrayList<>(rings);
        // The sort works on a copy, so the caller's list keeps its order. Example: an open ring
        // ending at 9 and closed rings ending at 20 and 12 come out as closed 12, closed 20, open
        // 9.
        sorted.sort((a, b) -> compareRings(a, b));

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sorted.size(); i++) {
            if (i > 0) {
                sb.append(", ");
                if (pretty) {
                    // In pretty mode each ring after the first starts a new line, indented one
                    // level deeper than indentLevel.
                    sb.append("\n").append(repeat(indent, indentLevel + 1));
                }
            }
            sb.append("(").append(formatRing(sorted.get(i))).append(")");
        }
        return sb.toString();
    }

    public final String formatRing(Ring ring) {
        StringBuilder sb = new StringBuilder();
        // The cursor's current point is read before advance, so the loop emits every point up to
        // the one where hasNext turns false.
        SeriesCursor cursor = ring.pointIterator();
        boolean first = true;

        while (cursor.hasNext()) {
            if (!first) sb.append(", ");
            sb.append(formatCoordinate(cursor.getX(), cursor.getY()));
            cursor.advance();
            first = false;
        }
        return sb.toString();
    }

    public final String formatSequence(PackedPointSequence series) {
        StringBuilder sb = new StringBuilder();
        PointIterator it = series.iterator();
        boolean first = true;

        while (it.hasNext()) {
            if (!first) sb.append(", ");
            sb.append(formatCoordinate(it.getX(), it.getY()));
            it.advance();
            first = false;
        }
        return sb.toString();
    }

    public final String formatCoordinate(double x, double y) {
        // unprojectToLocation takes y before x; longitude then becomes the x output and latitude
        // the y output.
        if (projected) {
            Location location = new Location("");
            GeoMath.unprojectToLocation(y, x, location);
            x = location.getLongitude();
            y = location.getLatitude();
        }

        return formatNumber(x) + " " + formatNumber(y);
    }

    public final String formatNumber(double value) {
        if (precision == 0) {
            // Math.round returns a long and rounds halves upward, so 2.5 prints "3" and -2.5
            // prints "-2".
            return String.valueOf(Math.round(value));
        }

        String format = "%." + precision + "f";
        // Locale.US ensures the decimal separator is '.', which the trimming below depends on.
        // With precision 3, 1.5 formats as "1.500" and trims to "1.5", while 2.0 goes from "2.000"
        // to "2." to "2".
        String formatted = String.format(Locale.US, format, value);

        // Finite values always contain a point here; NaN or Infinity contain none, so they skip
        // the trimming and print as formatted.
        if (formatted.contains(".")) {
            formatted = formatted.replaceAll("0+$", "");
            if (formatted.endsWith(".")) {
                formatted = formatted.substring(0, formatted.length() - 1);
            }
        }

        return formatted;
    }

    public final String repeat(String str, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Closed rings sort before open ones; rings that are both closed or both open are ordered by
     * ascending endIndex.
     */
    public static int compareRings(Ring a, Ring b) {
        if (a.closed && !b.closed) return -1;
        if (!a.closed && b.closed) return 1;
        return Integer.compare(a.endIndex, b.endIndex);
    }

    /**
     * Returns a new empty list whatever the key, which fits the shape of a computeIfAbsent
     * factory.
     */
    public static List<Ring> newRingList(Integer k) {
        return new ArrayList<>();
    }
}
