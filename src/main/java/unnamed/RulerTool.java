/*
 * Measuring overlay that keeps an ordered list of geographic points and draws them on the map: red
 * segments along the path, a faint closing edge when closed, grey lines from the map centre to the
 * last point (and to the first when closed), and a marker at each point. Other methods report the
 * bearing and distance of the last leg and to the centre, plus the total length, as formatted
 * strings. Adding, removing and clearing points request a redraw through ZuluMobileApp.MC.
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;

public class RulerTool extends MapOverlayBase {
    public final ArrayList<Location> points = new ArrayList<Location>();
    public boolean closed = false;
    public boolean showLabels = false;

    /**
     * Below 1,000,000 the area goes into the short string unchanged; otherwise it is divided by
     * 1,000,000, so 2,500,000 becomes 2.5 in the long string.
     */
    public static String formatArea(float area) {
        if (area < 1000000)
            return MainActivity.instance.getString(R.string.ruler_area_short, area);
        else
            return MainActivity.instance.getString(R.string.ruler_area_long, area / 1000000);
    }

    /**
     * Same scheme with a threshold of 1000: 850 stays 850, and 1500 becomes 1.5.
     */
    public static String formatDistance(float distance) {
        if (distance < 1000)
            return MainActivity.instance.getString(R.string.ruler_short, distance);
        else
            return MainActivity.instance.getString(R.string.ruler_long, distance / 1000);
    }

    @Override
    public void drawContent(Canvas2 canvas, MapViewState state) {
        for (int i = 1; i < points.size(); i++)
            drawSegment(canvas, state, points.get(i - 1), points.get(i), 0xFFFF0000);

        // The closing edge needs at least three points and uses alpha 0x3F, so it is fainter than
        // the path.
        if (closed && points.size() > 2)
            drawSegment(canvas, state, points.get(0), points.get(points.size() - 1), 0x3FFF0000);

        if (points.size() > 0) {
            Location center = new Location("Ruler");
            // The map centre acts as the cursor for these grey lines and for the ToCursor methods.
            ZuluMobileApp.MC.getCenterGeo(center);
            drawSegment(canvas, state, center, points.get(points.size() - 1), Color.LTGRAY);
            if (closed)
                drawSegment(canvas, state, center, points.get(0), Color.LTGRAY);
        }

        // Markers come after all the lines, so they are drawn over them.
        for (int i = 0; i < points.size(); i++) {
            Location point = points.get(i);
            PointD pt = new PointD();
            GeoMath.projectMercator(point, pt);
            drawBitmapAt(canvas, state, pt, R.drawable.ruler_point);
        }
    }

    public PointD addPointAt(int x, int y) {
        Location point = new Location("RulerPoint");
        PointD pt = ZuluMobileApp.MC.screenToGeo(x, y, point);
        points.add(point);
        ZuluMobileApp.MC.requestRedraw();
        return pt;
    }

    public void addPoint(Location point) {
        points.add(point);
        ZuluMobileApp.MC.requestRedraw();
    }

    public final void drawSegment(Canvas2 canvas, MapViewState state, Location p1, Location p2, int color) {
        // interpolate intermediate points along the segment
        int dist = (int) (p1.distanceTo(p2) / 1e5);
        List<Location> pathLoc = GeodesyUtils.interpolatePoints(dist, p1, p2);

        // Each consecutive pair of interpolated points is projected to Mercator and drawn as a
        // straight piece scaled by display density.
        for (int j = 1; j < pathLoc.size(); j++) {
            PointD pt1 = new PointD();
            GeoMath.projectMercator(pathLoc.get(j - 1), pt1);
            PointD pt2 = new PointD();
            GeoMath.projectMercator(pathLoc.get(j), pt2);

            drawSegment(canvas, state, pt1, pt2, color, MainActivity.instance.getDisplayDensity());
        }
    }

    public ArrayList<Location> getPoints() {
        // The live list is returned, so changes made through it skip the redraw request.
        return points;
    }

    public float getBearingToCursor() {
        float bearing = 0;
        if (points.size() > 0) {
            Location center = new Location("Ruler");
            ZuluMobileApp.MC.getCenterGeo(center);
            Location point = points.get(points.size() - 1);
            bearing = point.bearingTo(center);
        }

        // bearingTo yields -180..180; adding 360 to negative values maps -90 to 270. With no
        // points the bearing stays 0.
        if (bearing < 0)
            bearing += 360.0f;
        return bearing;
    }

    public String getDistanceToCursor() {
        float distance = 0;
        if (points.size() > 0) {
            Location center = new Location("Ruler");
            ZuluMobileApp.MC.getCenterGeo(center);
            Location point = points.get(points.size() - 1);
            distance = point.distanceTo(center);
        }

        return formatDistance(distance);
    }

    public float getLastBearing() {
        float bearing = 0;
        if (points.size() > 1) {
            Location point0 = points.get(points.size() - 2);
            Location point1 = points.get(points.size() - 1);
            bearing = point0.bearingTo(point1);
        }

        if (bearing < 0)
            bearing += 360.0f;
        return bearing;
    }

    public String getLastDistance() {
        float distance = 0;
        if (points.size() > 1) {
            Location point0 = points.get(points.size() - 2);
            Location point1 = points.get(points.size() - 1);
            distance = point0.distanceTo(point1);
        }

        return formatDistance(distance);
    }

    /**
     * Sums the legs in order; the closing edge is left out even when the ruler is closed.
     */
    public String getTotalDistance() {
        float distance = 0;
        for (int i = 1; i < points.size(); i++) {
            distance += points.get(i - 1).distanceTo(points.get(i));
        }
        return formatDistance(distance);
    }

    @Override
    public String getName() {
        return "Ruler";
    }

    @Override
    public String getLayerId() {
        return "ruler";
    }

    @Override
    public int getIcon() {
        return R.drawable.mode_ruler_white_48;
    }

    public int getPointCount() {
        return StringUtils.size(points);
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void clear() {
        points.clear();
        ZuluMobileApp.MC.requestRedraw();
    }

    public void removeLastPoint() {
        int len = StringUtils.size(points);
        // An empty list is left alone, but a redraw is still requested.
        if (len > 0) {
            points.remove(len - 1);
        }
        ZuluMobileApp.MC.requestRedraw();
    }

    public void setClosed(boolean value) {
        // No redraw is requested here; the change shows on the next draw.
        closed = value;
    }

    public void setShowLabels(boolean value) {
        showLabels = value;
    }

}
