/*
 * Draws a feature's extent as a stroked rectangle. The constructor orders the corners, getExtent
 * returns that same rectangle, and draw maps it from unit-square coordinates to screen pixels.
 */
package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Outline of a feature's extent on the map; the corners are unit-square map coordinates.
 */
public class ExtentOverlay extends BaseMapLayer implements MeasureOverlay {
    public static final int COLOR = 0xFFFF6F00;

    public final RectD bounds = new RectD();

    public ExtentOverlay(double minX, double minY, double maxX, double maxY) {
        // Sorting the corners lets callers pass any two opposite corners; for example, (0.6, 0.2,
        // 0.4, 0.1) becomes left 0.4, top 0.1, right 0.6, bottom 0.2.
        bounds.set(Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY));
    }

    @Override
    public String getLayerId() {
        return "extent";
    }

    @Override
    public String getName() {
        return "extent";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_tap_point;
    }

    @Override
    public RectD getExtent(boolean load) {
        return bounds;
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState state) {
        // A unit coordinate is scaled by the map rectangle's size, offset by its origin, then
        // shifted by the view center; with mapRect left 0, width 1000, center x 300 and
        // bounds.left 0.5, left comes out at 200.
        float left = (float) (state.mapRect.left + bounds.left * state.mapRect.width() - state.center.x);
        float top = (float) (state.mapRect.top + bounds.top * state.mapRect.height() - state.center.y);
        float width = (float) (bounds.width() * state.mapRect.width());
        float height = (float) (bounds.height() * state.mapRect.height());
        canvas.strokeRect(left, top, width, height, COLOR, 2f * MainActivity.instance.getDisplayDensity());
    }
}
