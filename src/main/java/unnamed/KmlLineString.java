/*
 * A map line geometry. Coordinates come from KML-style text or from Location lists and are stored
 * as xs = latitude and ys = longitude. They are then projected into projected and bounds. draw
 * paints the projected segments. applyStateAt and hitTest share screenPoints, a pixel cache
 * rebuilt by updateScreenPoints. getLabel writes the line back out as KML Placemark text.
 */
package unnamed;

import android.graphics.Canvas;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

public class KmlLineString extends MapOverlay {
  public boolean loaded = false;
  public final RectD bounds = new RectD();
  public DoubleArrayBuffer coords;
  public ProjectedCoords projected;
  public IntPointList screenPoints;
  public long lastWidth, lastHeight;

  public KmlLineString(String id) {
    super(id);
  }

  /**
   * Returns null for a null object or when no LineString entry has non-empty coordinates; if
   * several do, each replaces the previous one, so the last is returned.
   */
  public static KmlLineString fromPlacemark(JsonObject obj) {
    if (obj == null)
      return null;
    KmlLineString geom = null;
    JsonArray arr = JsonStrings.getArray(obj, "LineString");
    for (int c = 0, len = StringUtils.sizeOf(arr); c < len; c++) {
      JsonObject bobj = arr.get(c);
      if (bobj == null)
        continue;
      String id = StringUtils.orEmpty(bobj.optString("id"));
      String coordinates = bobj.optString("coordinates");
      if (StringUtils.isNotEmpty(coordinates)) {
        geom = new KmlLineString(id);
        // setCoordinates parses the coordinate text. It does not set a title.
        geom.setCoordinates(coordinates);
      }
    }
    return geom;
  }

  @Override
  public void applyTo(Canvas2 canvas, MapViewState viewState) {
    // Passes strokeColor through as the alpha argument.
    applyStateAt(canvas, viewState, strokeColor);
  }

  @Override
  public void applyStateAt(Canvas2 canvas, MapViewState viewState, int alpha) {
    // Must run first: it fills screenPoints, which the loop below reads.
    updateScreenPoints(viewState.mapRect);
    float displayDensity = MainActivity.instance.getDisplayDensity();
    // Draws segment c-1 to c only if it crosses viewState.boundsRect. Points are made relative to
    // the view centre, and the end point is moved by one pixel on each axis.
    for (int c = 1; c < screenPoints.size(); c++) {
      if (!LineClipper.lineIntersectsRectL(
          screenPoints.xs[c - 1], screenPoints.ys[c - 1],
          screenPoints.xs[c], screenPoints.ys[c],
          viewState.boundsRect))
        continue;
      else
        canvas.drawLine(
            screenPoints.xs[c - 1] - viewState.center.x,
            screenPoints.ys[c - 1] - viewState.center.y,
            (screenPoints.xs[c] - viewState.center.x) + 1.0F,
            (screenPoints.ys[c] - viewState.center.y) + 1.0F,
            alpha, strokeWidth * displayDensity
        );
    }
  }

  @Override public void draw(Canvas canvas, RectD bounds, int scale) {
    // Holds the paint lock for the whole pass. Points are mapped as (value - bounds.left) * scale;
    // for example, x 0.5 with left 0.25 and scale 256 gives 64.
    synchronized (paint) {
      int count = projected.size();
      for (int c = 1; c < count; c++) {
        if (!LineClipper.lineIntersectsRectD(
            projected.xs[c - 1], projected.ys[c - 1],
            projected.xs[c], projected.ys[c], bounds))
          continue;
        else
          canvas.drawLine((float) ((projected.xs[c - 1] - bounds.left) * scale),
              (float) ((projected.ys[c - 1] - bounds.top) * scale),
              (float) ((projected.xs[c] - bounds.left) * scale),
              (float) ((projected.ys[c] - bounds.top) * scale),
              paint);
      }
    }
  }

  @Override public boolean hitTest(Canvas2 canvas, MapViewState viewState, int alpha) {
    boolean hit = false;
    BitmapRendererBase pointRenderer = canvas.getRenderer().getResourceImage(alpha);
    if (pointRenderer == null)
      return false;
    // The marker size is the image size times the display density, in pixels.
    final int RENDER_SIZE_X = (int) (pointRenderer.getWidth() * MainActivity.instance.getDisplayDensity());
    final int RENDER_SIZE_Y = (int) (pointRenderer.getHeight() * MainActivity.instance.getDisplayDensity());

    updateScreenPoints(viewState.mapRect);
    float displayDensity = MainActivity.instance.getDisplayDensity();
    for (int c = 1; c < screenPoints.size(); c++) {
      if (!LineClipper.lineIntersectsRectL(
          screenPoints.xs[c - 1], screenPoints.ys[c - 1],
          screenPoints.xs[c], screenPoints.ys[c],
          viewState.boundsRect))
        continue;
      else {
        float x1 = (screenPoints.xs[c - 1] - viewState.center.x);
        float y1 = (screenPoints.ys[c - 1] - viewState.center.y);
        float x2 = (screenPoints.xs[c] - viewState.center.x) + 1.0F;
        float y2 = (screenPoints.ys[c] - viewState.center.y) + 1.0F;
        float dx = x2 - x1, dy = y2 - y1;
        // Approximate count of centers of rendered rects for this line segment.
        int count = (int) (Math.hypot(dx, dy) / RENDER_SIZE_X);
        // Segments shorter than two marker widths get no markers and do not set hit.
        if (count < 2)
          continue;
        hit = true;
        // Place the renderer at each intermediate point.
        for (int i = 1; i < count; i++) {
          float x = x1 + i * dx / count;
          float y = y1 + i * dy / count;
          canvas.getRenderer().drawRect(pointRenderer,
              (int) (x - (RENDER_SIZE_X / 2)),
              (int) (y - (RENDER_SIZE_Y / 2)),
              RENDER_SIZE_X, RENDER_SIZE_Y);
        }
      }
    }
    return hit;
  }

  /**
   * Returns the live RectD that projectLocations fills in, not a copy.
   */
  @Override public RectD getBounds() {
    return bounds;
  }

  @Override public List<Location> getPoints() {
    List<Location> points = new ArrayList<>();
    // xs holds latitude and ys longitude, the reverse of the order in the KML text.
    for (int c = 0; c < coords.getSize(); c++) {
      Location l = new Location("");
      l.setLatitude(coords.xs[c]);
      l.setLongitude(coords.ys[c]);
      points.add(l);
    }
    return points;
  }

  @Override public String getLabel() {
    StringBuilder sb = new StringBuilder();
    sb.append("<Placemark>\n");
    if (StringUtils.isNotEmpty(title))
      sb.append("  <name>").append(TextUtils.htmlEncode(title)).append("</name>\n");
    if (StringUtils.isNotEmpty(description))
      sb.append("  <description>").append(TextUtils.htmlEncode(description)).append("</description>\n");
    sb.append("  <LineString>\n");
    sb.append("    <coordinates>");
    // Writes one longitude,latitude pair per line, the KML order that setCoordinates reads back.
    for (int i = 0, len = coords.getSize(); i < len; i++)
      sb.append(coords.ys[i]).append(",").append(coords.xs[i]).append("\n");
    sb.append("    </coordinates>\n");
    sb.append("  </LineString>\n");
    sb.append("</Placemark>\n");
    return sb.toString();
  }

  @Override public boolean isNear(Location loc, double r) {
    return false;
  }

  @Override public void setCoordinates(String coordinates) {
    // Splits whitespace-separated tuples. Each needs at least longitude,latitude; tuples with
    // fewer parts are skipped and a third part (altitude) is ignored. "30.1,59.9,0 30.2,59.95"
    // gives 2 points. A non-numeric part throws NumberFormatException.
    String[] pairs = coordinates.trim().split("\\s+");
    coords = new DoubleArrayBuffer(pairs.length);
    int filled = 0;
    for (int c = 0; c < pairs.length; c++) {
      String[] coordsPair = pairs[c].split(",");
      if (coordsPair.length >= 2) {
        coords.ys[filled] = Double.parseDouble(coordsPair[0].trim());
        coords.xs[filled] = Double.parseDouble(coordsPair[1].trim());
        filled++;
      }
    }
    // The buffer was sized for every tuple; the size is cut back to the ones actually parsed.
    coords.setSize(filled);
    projected = new ProjectedCoords(filled);
    GeoMath.projectLocations(coords, projected, bounds);
    loaded = true;
  }

  @Override public void setPoints(List<Location> points) {
    // An empty list leaves the current geometry and the loaded flag unchanged.
    if (StringUtils.isEmpty(points))
      return;
    coords = new DoubleArrayBuffer(points.size());
    int filled = 0;
    for (int c = 0; c < points.size(); c++) {
      coords.ys[filled] = points.get(c).getLongitude();
      coords.xs[filled] = points.get(c).getLatitude();
      filled++;
    }
    coords.setSize(filled);
    projected = new ProjectedCoords(filled);
    GeoMath.projectLocations(coords, projected, bounds);
    loaded = true;
  }

  public final void updateScreenPoints(RectL mapRect) {
    // Rebuilt only when no cache exists yet or the map rect's width or height has changed; left
    // and top are read only while rebuilding.
    if ((mapRect.width() != lastWidth || mapRect.height() != lastHeight) || screenPoints == null) {
      lastWidth = mapRect.width();
      lastHeight = mapRect.height();
      int coordsLen = projected.size();
      if (screenPoints == null)
        screenPoints = new IntPointList(coordsLen);
      else
        screenPoints.clear();
      int last = coordsLen - 1;
      // The start values lie far from any ordinary pixel, so the first point passes the distance
      // test.
      int cx = Integer.MAX_VALUE, cy = Integer.MAX_VALUE;
      for (int c = 0; c < last; c++) {
        // Projected value times rect size plus offset: 0.25 with width 1024 and left 100 gives
        // pixel 356.
        int x = (int) ((projected.xs[c] * mapRect.width()) + mapRect.left);
        int y = (int) ((projected.ys[c] * mapRect.height()) + mapRect.top);
        // Keeps a point only if it moves more than 5 px on either axis from the last kept point.
        // For x values 0, 3 and 9 at the same y, 3 is dropped.
        if (Math.abs(cx - x) > 5 || Math.abs(cy - y) > 5) {
          screenPoints.add(x, y);
          cx = x;
          cy = y;
        }
      }
      // The last point is added without the distance test, so the line ends exactly; a single
      // coordinate yields no screen points.
      if (coordsLen > 1) {
        int x = (int) ((projected.xs[last] * mapRect.width()) + mapRect.left);
        int y = (int) ((projected.ys[last] * mapRect.height()) + mapRect.top);
        screenPoints.add(x, y);
      }
    }
  }

  @Override public String toString() {
    return "LineString: [" + title +
        "," + loaded +
        "] -> " + coords.getSize();
  }
}
