/*
 * Draws the stored symbols of one named offline layer, reloading them whenever an offline-layer
 * change event names this layer. On each draw it first estimates a scale: the ground distance
 * covered by 1000 screen pixels at the top edge of the view, divided by the same distance at half
 * the view's height. It then draws in two passes, with lines and areas first and point images
 * second, so the icons sit on top. The coordBuffer, ruler locations and temporary points are
 * fields reused on every draw.
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;

public class OfflineVectorLayer extends BaseMapLayer implements MeasureOverlay, ListenerRegistry.OfflineLayerChangedListener {


  public Logger2 log = LoggerFactory.getInstance().getLogger("OfflineVectorLayer", true);
  public final String layerName;
  /**
   * Holds the output of canvas.screenToModel; mapPoint then moves the first two entries from
   * view-centre-relative to absolute coordinates.
   */
  public final double[]  coordBuffer = new double[4];
  public final Location rulerStart = new Location("RulerPoint");
  public final Location rulerEnd = new Location("RulerPoint");
  public final RectD viewBounds = new RectD();
  public final PointD tmpPointA = new PointD();
  public final PointD tmpPointB = new PointD();
  /**
   * Replaced as a whole list by reloadFeatures; draw walks whatever list is current.
   */
  public List<OfflineSymbol> layerFeatures;

  public OfflineVectorLayer(String layerName) {
    this.layerName = layerName;
    // Features are loaded before registering, so the list is filled before any change event can
    // arrive.
    reloadFeatures();
    ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
  }

  @Override
  public boolean isTappable() {
    return true;
  }

  @Override
  public boolean isRemovable() {
    return false;
  }

  public boolean isTrackable() {
    return false;
  }

  @Override
  public String getLayerId() {
    // For example, a layer named "Roads" has the id "OL-Roads".
    return "OL-" + layerName;
  }

  @Override
  public String getName() {
    return layerName;
  }

  public String getLayerType() {
    return "OfflineLayer";
  }

  public final void reloadFeatures() {
    layerFeatures = OfflineSymbol.listByLayer(layerName);
  }

  @Override
  public int getIcon() {
    return 0;
  }

  @Override
  public void onOfflineLayerChanged(String layerName) {
    // Events for other offline layers are ignored.
    if(layerName.equals(this.layerName))
      reloadFeatures();
  }

  /**
   * Map coordinates of a screen point into coordBuffer: the canvas gives them relative to the view
   * center.
   */
  public final void mapPoint(Canvas2 canvas, MapViewState state, double x, double y) {
    canvas.screenToModel(x, y, coordBuffer);
    coordBuffer[0] += state.center.x;
    coordBuffer[1] += state.center.y;
  }

  @Override
  public void draw(Canvas2 canvas, MapViewState state) {
    // Each screen point becomes a fraction of mapRect in both axes. The fractions are passed to
    // unprojectToLocation as (vertical, horizontal).
    mapPoint(canvas, state, 0.0D, 0.0D);
    double swLon = (coordBuffer[0] - state.mapRect.left) / state.mapRect.width();
    double swLat = (coordBuffer[1] - state.mapRect.top) / state.mapRect.height();
    mapPoint(canvas, state, 1000.0D, 0.0D);
    double seLon = (coordBuffer[0] - state.mapRect.left) / state.mapRect.width();
    double seLat = (coordBuffer[1] - state.mapRect.top) / state.mapRect.height();
    GeoMath.unprojectToLocation(swLat, swLon, this.rulerStart);
    GeoMath.unprojectToLocation(seLat, seLon, this.rulerEnd);
    // Location.distanceTo gives meters, so this is the ground length of 1000 pixels along the top
    // edge.
    double topDistance = (double)this.rulerStart.distanceTo(this.rulerEnd);
    mapPoint(canvas, state, 0.0D, state.viewRect.height() / 2.0D);
    // The variable names are swapped here, but the call at 726 swaps them back, so this point is
    // also passed as (vertical, horizontal).
    swLat = (coordBuffer[0] - state.mapRect.left) / state.mapRect.width();
    swLon = (coordBuffer[1] - state.mapRect.top) / state.mapRect.height();
    mapPoint(canvas, state, 1000.0D, state.viewRect.height() / 2.0D);
    seLon = (coordBuffer[0] - state.mapRect.left) / state.mapRect.width();
    seLat = (coordBuffer[1] - state.mapRect.top) / state.mapRect.height();
    GeoMath.unprojectToLocation(swLon, swLat, this.rulerStart);
    GeoMath.unprojectToLocation(seLat, seLon, this.rulerEnd);
    // This is the ratio between the top-edge length and the mid-height length of the same 1000
    // pixels, and it is used only to size point images.
    double scale = topDistance / (double)this.rulerStart.distanceTo(this.rulerEnd);
    ZuluMobileApp.MC.getMapView();


    // Pass 0 draws lines and areas and pass 1 draws point images, so the images are painted over
    // the shapes. Each symbol's geometry is decoded again in each pass.
    for (int pass = 0; pass < 2; ++pass) {
      for (OfflineSymbol symbol : layerFeatures) {
        CompactGeometry compact = new CompactGeometry(symbol.getGeometryData());
        if (compact.getType() == GeometryType.POINT && pass == 1) {
          BitmapTile image = symbol.getCachedImage();
          // Point symbols without a cached image are skipped and draw nothing.
          if (image == null) {
            continue;
          }
          // The base size is 36 density-scaled pixels divided by 262144 / zoom. For example, with
          // density 1 and zoom 131072 it is 36 / 2 = 18 before the int cast.
          double blockWidth = MainActivity.instance.getDisplayDensity() * 36.0F / (262144.0D / state.zoom);
          double blockHeight = MainActivity.instance.getDisplayDensity() * 36.0F / (262144.0D / state.zoom);
          // Only a positive image scale value changes the size: it is multiplied by that value,
          // the scale from above and a fixed constant ratio.
          if (symbol.getImageScaleValue() > 0.0D) {
            double fixedScale = symbol.getImageScaleValue() * scale * 0.079125817D / 2.398876404D;
            blockWidth *= fixedScale;
            blockHeight *= fixedScale;
          }
          for (PointView seq : compact.asMultiPoint().points) {
            GeometryRenderer.drawPoint(seq, canvas, state, image, (int) blockWidth, (int) blockHeight);
          }
        }
        // The graph type is matched exactly against "Line" and "Area": lines are drawn in blue,
        // polygon rings in green, and both only in the first pass.
        if ("Line".equals(symbol.getGraphTypeValue()) && pass == 0) {
          for (PackedPointSequence line : compact.asMultiLineString().items) {
            GeometryRenderer.drawLineString(line, canvas, state, Color.BLUE, null);
          }
        }
        if ("Area".equals(symbol.getGraphTypeValue()) && pass == 0) {
          for (Ring ring : compact.asMultiPolygon().rings) {
            GeometryRenderer.drawPolygon(ring, canvas, state, Color.GREEN);
          }
        }
      }
    }

  }
}
