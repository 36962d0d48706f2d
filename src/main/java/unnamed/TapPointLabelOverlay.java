/*
 * Map overlay that draws a text label beside a tapped point, placed from the point's fraction of
 * the map rectangle.
 */
package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * A text label at a tapped point (unit-square map coordinates), drawn to the right of the point.
 */
public class TapPointLabelOverlay extends TapPointOverlay {
    public final String label;
    public TextSpanDrawable labelTexture;

    public TapPointLabelOverlay(double fractionX, double fractionY, String label) {
        super(fractionX, fractionY);
        this.label = label;
    }

    @Override
    public String getLayerId() {
        return "tappointlabel";
    }

    @Override
    public void draw(Canvas2 canvas, MapViewState state) {
        if (StringUtils.isEmpty(label)) {
            return;
        }
        // The texture is made lazily and rebuilt once it is no longer valid. Its text size is 14
        // scaled by display density.
        if (labelTexture == null || !labelTexture.isValid()) {
            labelTexture = TextSpanDrawable.create(label, 14f * MainActivity.instance.getDisplayDensity(), 0xFF000000);
        }
        // Map rectangle origin plus the fraction of its size, minus the view center. With left 0,
        // width 1000, fractionX 0.5 and center.x 300, x is 200.
        int x = (int) (state.mapRect.left + fractionX * state.mapRect.width() - state.center.x);
        int y = (int) (state.mapRect.top + fractionY * state.mapRect.height() - state.center.y);
        canvas.getRenderer().drawRect(labelTexture, x + 8, y - labelTexture.getHeight() / 2f,
                labelTexture.getWidth(), labelTexture.getHeight());
    }
}
