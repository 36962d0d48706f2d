/*
 * Map overlay for a KML polygon made of one or more rings. Each ring is kept three ways: as
 * geographic Locations, as Mercator-projected points, and as a cached list of screen points.
 * setCoordinates or setPoints appends a ring to the first two lists and grows the shared bounds.
 * The draw methods read the projected rings directly, while applyStateAt builds and reuses the
 * screen points through getScreenRings. Index 0 is treated as the outer ring by getPoints,
 * getOuterRing and getLabel.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

public class KmlPolygon extends MapOverlay {

    /**
     * One list of Locations per ring, in the order the rings were added.
     */
    public final List<List<Location>> rings = new ArrayList<>();
    /**
     * Parallel to rings: entry i holds the projected points of rings entry i, point for point.
     */
    public final List<List<PointD>> projectedRings = new ArrayList<>();
    /**
     * Screen points cached by getScreenRings; null until first built.
     */
    public List<List<Point>> screenRings;

    /**
     * Width and height of the plane the cached screenRings were built for.
     */
    public long scaleX;
    public long scaleY;

    /**
     * Initial rectangle, replaced by the first projected point of the first ring and then grown to
     * enclose every later point.
     */
    public final RectD bounds = new RectD(-1, -1, 2, 2);

    public KmlPolygon(String id) {
        super(id);
    }

    /**
     * Adds the outer and inner LinearRing coordinates of every Polygon entry as rings through
     * setCoordinates. Returns null when json is null or no ring has coordinates.
     */
    public static KmlPolygon fromKml(JsonObject json) {
        if (json == null)
            return null;
        KmlPolygon poly = null;
        JsonArray polygons = JsonStrings.getArray(json,"Polygon");
        int count = StringUtils.length(polygons);
        for (int i = 0; i < count; i++) {
            JsonObject jp = polygons.getObject(i);
            if (jp != null) {
                String id = StringUtils.nullToEmpty(
                        JsonStrings.getString(jp,"outerBoundaryIs","LinearRing","id"));
                String coordinates = JsonStrings.getString(jp,"outerBoundaryIs","LinearRing","coordinates");
                if (StringUtils.isNotEmpty(coordinates)) {
                    // The polygon takes the id of the first ring that has coordinates; later rings
                    // only append to it.
                    if (poly == null)
                        poly = new KmlPolygon(id);
                    poly.setCoordinates(coordinates);
                }
                // Inner rings are appended right after their Polygon's outer ring, so if the outer
                // coordinates are empty, the first inner ring with coordinates becomes index 0.
                JsonArray innerBoundaries = JsonStrings.getArray(jp,"innerBoundaryIs");
                int ins = StringUtils.length(innerBoundaries);
                for (int j = 0; j < ins; j++) {
                    JsonObject inner = innerBoundaries.getObject(j);
                    id = StringUtils.nullToEmpty(
                            JsonStrings.getString(inner,"LinearRing","id"));
                    coordinates = JsonStrings.getString(inner,"LinearRing","coordinates");
                    if (StringUtils.isNotEmpty(coordinates)) {
                        if (poly == null)
                            poly = new KmlPolygon(id);
                        poly.setCoordinates(coordinates);
                    }
                }
            }
        }
        return poly;
    }

    @Override
    public void applyTo(Canvas2 canvas, MapViewState view) {
        // Draws in the overlay's stroke color.
        applyStateAt(canvas, view, strokeColor);
    }

    @Override
    public void applyStateAt(Canvas2 canvas, MapViewState view, int color) {
        // Reuses the cached screen rings while the map rect keeps the same width and height.
        List<List<Point>> sr = getScreenRings(view.mapRect);
        for (List<Point> ring : sr) {
            if (ring.isEmpty())
                continue;
            for (int i = 1; i < ring.size(); i++) {
                final Point p0 = ring.get(i - 1);
                final Point p1 = ring.get(i);
                // Points are made relative to the view center, the end point is shifted by one
                // pixel in x and y, and the line width is 3 times the display density.
                canvas.drawLine(
                        p0.x - view.center.x, p0.y - view.center.y,
                        p1.x - view.center.x + 1.0F, p1.y - view.center.y + 1.0F,
                        color, 3 * MainActivity.instance.getDisplayDensity());
            }
            // Closing segment between the first and last point; empty rings were skipped above.
            canvas.drawLine(
                    ring.get(0).x - view.center.x, ring.get(0).y - view.center.y,
                    ring.get(ring.size() - 1).x - view.center.x + 1.0F, ring.get(ring.size() - 1).y - view.center.y + 1.0F,
                    color, 3 * MainActivity.instance.getDisplayDensity());
        }
    }

    @Override
    public void draw(Canvas canvas, RectD plane, int zoomFactor) {
        // Skips all drawing when the polygon's projected bounds do not meet the visible plane.
        if (! RectD.intersectsRectD(bounds, plane))
            return;
        // Holds the paint lock for the whole loop, so no other code synchronizing on paint runs in
        // between.
        synchronized (paint) {
            final int count = projectedRings.size();
            for (int i = 0; i < count; i++) {
                final List<PointD> ring = projectedRings.get(i);
                if (ring.isEmpty())
                    continue;
                for (int j = 1; j < ring.size(); j++) {
                    final PointD p0 = ring.get(j - 1);
                    final PointD p1 = ring.get(j);
                    // Projected coordinates are taken relative to the plane's top-left and scaled
                    // by zoomFactor; e.g. x 0.5, left 0.25, zoomFactor 512 gives 128.
                    canvas.drawLine((float) (zoomFactor * (p0.x - plane.left)),
                            (float) (zoomFactor * (p0.y - plane.top)),
                            (float) (zoomFactor * (p1.x - plane.left)),
                            (float) (zoomFactor * (p1.y - plane.top)), paint);
                }
                // Closing segment from the first point to the last point.
                final PointD p0 = ring.get(0);
                final PointD p1 = ring.get(ring.size() - 1);
                canvas.drawLine((float) (zoomFactor * (p0.x - plane.left)),
                        (float) (zoomFactor * (p0.y - plane.top)),
                        (float) (zoomFactor * (p1.x - plane.left)),
                        (float) (zoomFactor * (p1.y - plane.top)), paint);
            }
        }
    }

    @Override
    public boolean hitTest(Canvas2 canvas, MapViewState view, int radius) {
        // Always false whatever the input, so the polygon never reports a hit.
        return false;
    }

    @Override
    public RectD getBounds() {
        return bounds;
    }

    @Override
    public List<Location> getPoints() {
        // Returns a new list holding the outer ring's Locations, or an empty list when there are
        // no rings, so changing the result does not change rings.
        List<Location> outerRing = new ArrayList<>();
        if (rings.size() > 0)
            outerRing.addAll(rings.get(0));
        return outerRing;
    }

    @Override
    public String getLabel() {
        // Writes a KML Placemark with the escaped title and description when present, then each
        // ring as a coordinates block. Ring 0 goes in outerBoundaryIs and the rest in
        // innerBoundaryIs, one "longitude,latitude" line per point.
        StringBuilder b = new StringBuilder();
        b.append("<Placemark>\n");
        if (StringUtils.isNotEmpty(title)) {
            b.append("  <name>").append(escapeXml(title)).append("</name>\n");
        }
        if (StringUtils.isNotEmpty(description)) {
            b.append("  <description>").append(escapeXml(description)).append("</description>\n");
        }
        b.append("  <Polygon>\n");
        for (int i = 0; i < rings.size(); i++) {
            List<Location> ring = rings.get(i);
            b.append(i == 0 ? "    <outerBoundaryIs>\n" : "    <innerBoundaryIs>\n");
            b.append("      <LinearRing>\n");
            b.append("        <coordinates>");
            for (Location loc : ring) {
                b.append(loc.getLongitude()).append(",")
                        .append(loc.getLatitude()).append("\n");
            }
            b.append("        </coordinates>\n");
            b.append("      </LinearRing>\n");
            b.append(i == 0 ? "    </outerBoundaryIs>\n" : "    </innerBoundaryIs>\n");
        }
        b.append("  </Polygon>\n");
        b.append("</Placemark>\n");
        return b.toString();
    }

    @Override
    public boolean isNear(Location location, double valueMeters) {
        return false;
    }

    @Override
    public void setCoordinates(String coordinates) {
        // Tokens are split on whitespace and then on commas; a token with fewer than two parts is
        // skipped and any third value is ignored. E.g. "10.5,20.1,0 11,21" gives (lon 10.5, lat
        // 20.1) and (11, 21). A non-numeric part makes parseDouble throw NumberFormatException.
        String[] lines = coordinates.trim().split("\\s+");
        final List<Location> points = new ArrayList<>();
        List<PointD> projectedPoints = new ArrayList<>();
        // A new ring is appended on every call, even when no token turns out to be valid.
        rings.add(points);
        projectedRings.add(projectedPoints);
        // Only the first ring resets bounds to its first point; points of later rings just enlarge
        // it.
        boolean start = StringUtils.size(rings) == 1;
        for (String line : lines) {
            String[] ll = line.split(",");
            if (ll.length >= 2) {
                final Location loc = new Location("");
                loc.setLongitude(Double.parseDouble(ll[0].trim()));
                loc.setLatitude(Double.parseDouble(ll[1].trim()));
                points.add(loc);
                PointD p = new PointD();
                GeoMath.projectMercator(loc, p);
                projectedPoints.add(p);
                if (start) {
                    start = false;
                    bounds.set(p.x, p.y, p.x, p.y);
                } else {
                    bounds.includePoint(p.x, p.y);
                }
            }
        }
    }

    @Override
    public void setPoints(List<Location> points) {
        // Same ring and bounds handling as setCoordinates, but stores the given Location objects
        // themselves instead of parsing text.
        final List<Location> vertices = new ArrayList<>();
        List<PointD> projectedVertices = new ArrayList<>();
        rings.add(vertices);
        projectedRings.add(projectedVertices);
        boolean start = StringUtils.size(rings) == 1;
        for (Location l : points) {
            vertices.add(l);
            PointD p = new PointD();
            GeoMath.projectMercator(l, p);
            projectedVertices.add(p);
            if (start) {
                start = false;
                bounds.set(p.x, p.y, p.x, p.y);
            } else {
                bounds.includePoint(p.x, p.y);
            }
        }
    }

    /**
     * Only width and height decide whether the cache is reused; left and top are fixed into the
     * cached points when they are built. E.g. x 0.25, width 1024, left 100 gives screen x 356.
     */
    public final List<List<Point>> getScreenRings(RectL plane) {
        if (plane.width() == scaleX
                && plane.height() == scaleY
                && screenRings != null) {
            return screenRings;
        }
        scaleX = plane.width();
        scaleY = plane.height();
        screenRings = new ArrayList<>();
        for(List<PointD> ring : projectedRings) {
            List<Point> screenRing = new ArrayList<>();
            for (final PointD p : ring) {
                screenRing.add(new Point(
                        (int) (p.x * plane.width() + plane.left),
                        (int) (p.y * plane.height() + plane.top)
                ));
            }
            screenRings.add(screenRing);
        }
        return screenRings;
    }

    /**
     * Returns the live outer ring, so changes to it affect this polygon; returns null when there
     * are no rings, unlike getPoints.
     */
    public List<Location> getOuterRing() {
        if (rings.size() < 1)
            return null;
        return rings.get(0);
    }

    private static String escapeXml(String s) {
        // The ampersand is replaced first so the entities added for < and > are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
