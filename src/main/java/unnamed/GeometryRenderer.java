/*
 * Draws a CompactGeometry onto a Canvas2, converting each map coordinate to screen pixels through
 * MapViewState.toScreenPoint. drawGeometryStyled is the entry point: it reads the geometry in its
 * multi form and passes each part to drawPoint, drawLineString or drawPolygon, while drawGeometry
 * calls it with red and no marker. Points become images centered on their position and polygon
 * rings become stroked segments. Line strings are either stamped with repeated marker images or
 * stroked like rings. Display density and the default icon come from MainActivity.instance, so the
 * paths that use them need it to be set.
 */
package unnamed;

import android.graphics.Color;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointL;

/**
 * Класс отрисовщик геометрии на произвольной подложке
 */
public class GeometryRenderer {

    public static void drawGeometry(final CompactGeometry geometry, final Canvas2 canvas,
                                    final MapViewState mapView) {
        drawGeometryStyled(geometry, canvas, mapView, Color.RED, null);
    }

    public static void drawGeometryStyled(final CompactGeometry geometry, final Canvas2 canvas,
                                          final MapViewState mapView, int color,
                                          final BitmapTile markerImg) {
        // Null or empty geometry, and a geometry with no type, draw nothing.
        if (geometry == null || geometry.isEmpty())
            return;

        if (geometry.getType() == null)
            return;

        // Each type is read in its multi form, so one part and several parts go through the same
        // loop; any other type is ignored.
        switch (geometry.getType()) {
            case POINT:
                MultiPoint multiPoint = geometry.asMultiPoint();
                for (PointView part : multiPoint.points) {
                    drawPoint(part, canvas, mapView, markerImg, 0, 0);
                }
                break;

            case LINESTRING:

                WeightedItems lines = geometry.asMultiLineString();

                for (PackedPointSequence geom : lines.items) {
                    drawLineString(geom, canvas, mapView, color, markerImg);
                }
                break;

            case POLYGON:

                PolygonView polygons = geometry.asMultiPolygon();
                for (final Ring rawPart : polygons.rings) {
                    drawPolygon(rawPart, canvas, mapView, color);
                }
                break;

            default:
                break;
        }

    }


    public static void drawPoint(
            final PointView part,
            final Canvas2 canvas,
            final MapViewState mapView,
            final BitmapTile markerImg, int w, int h) {

        CompatUtils img = markerImg;
        if (img == null) {
            // Without a marker, the point-of-interest icon is fetched for the map rotation cut to
            // a multiple of 8 by clearing its low three bits, so 45 becomes 40 and angles 40 to 47
            // ask for the same icon.
            img = MainActivity.instance.navigator.getNavigationIcon(R.drawable.poi_unselected, (int) ZuluMobileApp.MC.rotation >> 3 << 3);
        }
        // If there is neither a marker nor an icon, the point is skipped.
        if (img == null) {
            return;
        }

        // Passing 0 for w or h means the image's own width or height is used.
        if (w == 0) w = img.getWidth();
        if (h == 0) h = img.getHeight();

        PointL screenPoint = new PointL();
        mapView.toScreenPoint(part.getX(), part.getY(), screenPoint);

        BitmapCanvas painter = canvas.getRenderer();
        // Shifting by half the size centers the image on the point; halves are integer, so a width
        // of 25 moves it left by 12.
        painter.drawRect(img,
                screenPoint.x - w / 2,
                screenPoint.y - h / 2, w, h);
    }

    public static void drawPolygon(
            final Ring geom,
            final Canvas2 canvas,
            final MapViewState mapView, int color) {
        PointL p1 = new PointL();
        PointL p2 = new PointL();

        PositionCursor cursor = geom.segmentIterator();

        // Stroke width is 3 scaled by display density, so a density of 2 gives 6 pixels.
        float width = 3 * MainActivity.instance.getDisplayDensity();

        while (cursor.hasNext()) {
            mapView.toScreenPoint(cursor.getX(), cursor.getY(), p1);
            mapView.toScreenPoint(cursor.getNextX(), cursor.getNextY(), p2);
            canvas.drawLine(p1.x, p1.y, p2.x + 1, p2.y + 1,
                    color, width);
            // Each pass draws the cursor's current segment, then advance moves it on to the next
            // one.
            cursor.advance();
        }
    }


    public static void drawLineString(
            final PackedPointSequence geom,
            final Canvas2 canvas,
            final MapViewState mapView,
            int color,
            final BitmapTile markerImg) {

        PointL p1 = new PointL();
        PointL p2 = new PointL();
        LineIterator cursor = geom.reverseIterator();
        boolean isDrawed = false;

        if (markerImg != null) {
            // The marker size is scaled by density and also sets the spacing between stamps.
            float w = markerImg.getWidth() * MainActivity.instance.getDisplayDensity();
            float h = markerImg.getHeight() * MainActivity.instance.getDisplayDensity();
            while (cursor.hasNext()) {
                mapView.toScreenPoint(cursor.getX(), cursor.getY(), p1);
                mapView.toScreenPoint(cursor.getNextX(), cursor.getNextY(), p2);
                double screenDistance = Math.hypot((float) (p2.x + 1) - p1.x, (float) (p2.y + 1) - p1.y);
                // Stamps per segment are its screen length divided by the marker width, truncated.
                // A 100 px segment with a 30 px marker gives 3, so stamps go at i = 1 and 2, a
                // third and two thirds along, each centered by subtracting half the marker size.
                // Segment ends get no stamp, and a segment shorter than two marker widths gets
                // none.
                int countStamps = (int) (screenDistance / w);
                if (countStamps >= 2) {
                    for (int i = 1; i < countStamps; i++) {
                        float wd = p1.x + (float) i * ((float) (p2.x + 1) - p1.x) / (float) countStamps - w / 2;
                        float hd = p1.y + (float) i * ((float) (p2.y + 1) - p1.y) / (float) countStamps - h / 2;
                        canvas.getRenderer().drawRect(markerImg, wd, hd, w, h);
                    }
                    // One stamped segment is enough to skip the plain stroke below for the whole
                    // line, including segments too short to hold stamps.
                    isDrawed = true;
                }

                cursor.advance();
            }
        }
        if (!isDrawed) {
            // A new iterator is taken because the marker pass may have used up the first one.
            cursor = geom.reverseIterator();
            while (cursor.hasNext()) {
                mapView.toScreenPoint(cursor.getX(), cursor.getY(), p1);
                mapView.toScreenPoint(cursor.getNextX(), cursor.getNextY(), p2);
                // This is the same width of 3 times density that polygon rings use.
                float width = 3 * MainActivity.instance.getDisplayDensity();
                canvas.drawLine(p1.x, p1.y, p2.x + 1, p2.y + 1, color, width);
                cursor.advance();
            }
        }
    }

}
