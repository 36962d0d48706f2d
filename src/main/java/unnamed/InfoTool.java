package unnamed;

import android.view.MotionEvent;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.PointD;

/**
 * Default map tool: a tap asks the interactive layer for the objects at the tapped point.
 */
public class InfoTool extends MapTool {

    @Override
    public boolean handlesGesture(GestureType type) {
        return type == GestureType.SingleTap;
    }

    @Override
    public boolean onGesture(GestureType type, MotionEvent event) {
        MapController mc = ZuluMobileApp.MC;
        try {
            TileMapLayers map = mc.requireMap();
            LayerListener layer = map.findInteractiveLayer();
            // Tap position in unit-square coordinates; the search radius in metres follows the
            // map scale, as in the edit tools.
            PointD point = new PointD();
            mc.screenToRelative((int) event.getX(), (int) event.getY(), point);
            double eps = GeoMath.groundResolution(mc.getViewportRect().width())
                    * MainActivity.instance.getDisplayDensity();
            layer.identifyAt(point.x, point.y, map.getZoomLevel(), eps);
            return true;
        } catch (MapController.MapNotInstantiatedException e) {
            return false;
        }
    }
}
