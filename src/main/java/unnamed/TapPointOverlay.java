/*
 * Map layer that draws the tap-point icon at a position given as fractions of the map rectangle.
 * Its extent is a zero-size rectangle at those fractions, and it is tappable, draggable, never
 * hidden and drawn with z-order 999.
 */
package unnamed;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectD;

public class TapPointOverlay extends BaseMapLayer implements MeasureOverlay {
    public final double fractionX;
    public final double fractionY; // fraction of the map rect where tapped
    public final RectD bounds;

    public TapPointOverlay(double fractionX, double fractionY) {
        this.fractionX = fractionX;
        this.fractionY = fractionY;

        bounds = new RectD(fractionX, fractionY, fractionX, fractionY);
    }

    @Override
    public boolean isTappable() {
        return true;
    }

    @Override
    public int getZOrder() {
        return 999;
    }

    @Override
    public String getLayerId() {
        return "tappoint";
    }

    @Override
    public RectD getExtent(boolean canCache) {
        // canCache is ignored because the extent is fixed at construction.
        return bounds;
    }

    @Override
    public String getName() {
        return "tap point";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_tap_point;
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState state) {
        BitmapTile bitmap = canvas.getRenderer().getResourceImage(R.drawable.ic_tap_point);
        if (bitmap == null) {
            // bitmap not available
            return;
        }

        int x, y, w = bitmap.getWidth(), h = bitmap.getHeight();

        // Centres the icon on the tapped point, offset by the view centre. For example, left 0,
        // width 800, fractionX 0.5, center.x 0 and a 32-pixel icon give x = 400 - 16 = 384.
        x = (int) (state.mapRect.left + (fractionX * state.mapRect.width()) - state.center.x - (w / 2));
        y = (int) (state.mapRect.top + (fractionY * state.mapRect.height()) - state.center.y - (h / 2));

        canvas.getRenderer().drawRect(bitmap, x, y, w, h);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    public boolean isDraggable() {
        return true;
    }
}
