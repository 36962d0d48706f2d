package unnamed;

import android.view.MotionEvent;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.PointD;

/**
 * POI tool: a tap looks for the map's points of interest near the tapped point and lists them.
 */
public class PoiTool extends MapTool {

    @Override
    public boolean handlesGesture(GestureType type) {
        return type == GestureType.SingleTap;
    }

    @Override
    public boolean onGesture(GestureType type, MotionEvent event) {
        MapController mc = ZuluMobileApp.MC;
        try {
            TileMapLayers map = mc.requireMap();
            PoiLayer poiLayer = map.findPoiLayer();
            // Without a POI layer on the current map the tap is left to the map.
            if (poiLayer == null) {
                return false;
            }
            PointD point = new PointD();
            mc.screenToRelative((int) event.getX(), (int) event.getY(), point);
            double eps = GeoMath.groundResolution(mc.getViewportRect().width())
                    * MainActivity.instance.getDisplayDensity();
            poiLayer.identifyAt(point.x, point.y, map.getZoomLevel(), eps);
            return true;
        } catch (MapController.MapNotInstantiatedException e) {
            return false;
        }
    }
}
