/*
 * Draws the ZWS edit tool's state over the map after the base ruler content. It runs the current
 * mode's callback, then marks the selected element's tap point and draws its geometry. Screen
 * positions come from the element's bounds: their center is scaled by mapRect's size, offset by
 * mapRect's left or top, and reduced by the view center. In MoveDelete mode the geometry is drawn
 * through a shifted copy of the view state, and the element's points are drawn at the same offset.
 * recenterOnView adds a ruler point at the middle of the map view, and copyLocations returns the
 * points as a new list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ToolMode;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ZwsEditTool;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Map layer of the ZWS edit tool: draws the edited geometry and its tap point.
 */
public class ZwsEditLayer extends RulerTool {
    /**
     * Reused for every draw and filled by query.addBounds.
     */
    public final RectD tapRect = new RectD();
    public final ZwsEditTool tool;

    public ZwsEditLayer(ZwsEditTool tool) {
        this.tool = tool;
    }

    @Override
    public void drawContent(Canvas2 canvas, MapViewState mapViewState) {
        super.drawContent(canvas, mapViewState);
        // With no mode set, only the base ruler content is drawn.
        if (tool.toolControl.getMode() == null) {
            return;
        }
        if (tool.toolControl.getMode().callback != null) {
            tool.toolControl.getMode().callback.invoke();
        }

        LayerQuery query = tool.toolControl.getSelectedElement();
        if (query == null) {
            return;
        }
        query.addBounds(tapRect);
        // The tap icon is drawn only for empty bounds and is centered by subtracting half its
        // size. Example: a 48-pixel icon, mapRect left 0 and width 1000, centerX 0.25 and center.x
        // 100 give x = 250 - 100 - 24 = 126.
        if (tapRect.isEmpty()) {
            BitmapRendererBase tapPointIcon = canvas.getRenderer().getResourceImage(R.drawable.ic_tap_point);
            // Returning here also skips drawing the geometry and the points for this frame.
            if (tapPointIcon == null) return;

            final int width = tapPointIcon.getWidth();
            final int height = tapPointIcon.getHeight();
            int x = (int) (mapViewState.mapRect.left + tapRect.centerX() * mapViewState.mapRect.width() - mapViewState.center.x - width / 2);
            int y = (int) (mapViewState.mapRect.top + tapRect.centerY() * mapViewState.mapRect.height() - mapViewState.center.y - height / 2);
            canvas.getRenderer().drawRect(tapPointIcon, x, y, width, height);
        }

        // Work on a copy so the MoveDelete shift leaves the caller's view state unchanged; it is
        // released after the geometry is drawn.
        MapViewState defLeft = MapViewState.obtainCopy(mapViewState);
        final int x = (int) (mapViewState.mapRect.left + tapRect.centerX() * mapViewState.mapRect.width() - mapViewState.center.x);
        final int y = (int) (mapViewState.mapRect.top + tapRect.centerY() * mapViewState.mapRect.height() - mapViewState.center.y);
        if (tool.toolControl.getMode() == ToolMode.MoveDelete) {
            // The center and bounds are shifted by the tap point's screen position, so the
            // geometry is drawn relative to it.
            defLeft.center.translate(x, y);
            defLeft.boundsRect.moveTo(x, y);
        }

        BitmapTile bitmapTile = null;
        if (query.geometry.getType() == GeometryType.POINT) {
            final QueryMode queryMode = query.getCurrentMode();
            if (queryMode != null) {
                String queryId = queryMode.getId();
                // A null mode id is treated as empty so that a hash can still be taken as the
                // bitmap key.
                int imgHashCode = StringUtils.emptyIfNull(queryId).hashCode();
                Bitmap bmp = queryMode.getImage();
                bitmapTile = canvas.getRenderer().getBitmap(imgHashCode, bmp);
            }
        }

        GeometryRenderer.drawGeometryStyled(query.geometry, canvas, defLeft, -13261, bitmapTile);
        defLeft.release();

        // The points use the same x, y offset that shifted the geometry's view state.
        if (tool.toolControl.getMode() == ToolMode.MoveDelete) {
            for (LocationOverlay p : query.points) {
                p.draw(canvas, mapViewState, x, y, -205);
            }
        }
    }

    @Override
    public String getLayerId() {
        return "zwsedit";
    }

    @Override
    public int getIcon() {
        return R.drawable.mode_edit_white_48;
    }

    @Override
    public String getName() {
        return "ZWSEdit";
    }

    public void recenterOnView() {
        MapViewHost curView = ZuluMobileApp.MC.getMapView();
        // The middle of the view in pixels; for example, a 1080 by 1920 view gives 540, 960.
        int cdx = curView.getWidth() / 2;
        int cdy = curView.getHeight() / 2;
        addPointAt(cdx, cdy);
        curView.invalidateView();
    }

    public List<Location> copyLocations() {
        List<Location> result = new ArrayList<>();
        // The list is new, but it holds the same Location objects, so changing a Location still
        // changes the layer's point.
        result.addAll(points);
        return result;
    }
}
