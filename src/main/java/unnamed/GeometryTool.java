/*
 * A map layer that draws one CompactGeometry. Each draw call passes the current geometry field,
 * the canvas and the map state to GeometryRenderer. It reports "geom" as both id and name, z-order
 * 1000, a fixed icon, and is always visible, supported and non-editable.
 */
package unnamed;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.MapViewState;

public class GeometryTool extends BaseMapLayer implements MeasureOverlay {

    public CompactGeometry geometry;

    public GeometryTool(CompactGeometry geometry) {
        this.geometry = geometry;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.tool_gps_fixed_48;
    }

    @Override
    public String getLayerId() {
        return "geom";
    }

    @Override
    public int getZOrder() {
        return 1000;
    }

    @Override
    public String getName() {
        return "geom";
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void draw(final Canvas2 canvas, MapViewState state) {
        // The current geometry field is drawn on every draw, so replacing it shows up on the next
        // draw.
        GeometryRenderer.drawGeometry(geometry, canvas, state);
    }
}
