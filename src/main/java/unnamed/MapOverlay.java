/*
 * Base for map overlay shapes identified by a key. Subclasses supply geometry, hit tests and
 * drawing, while the base holds the stroke style and a Paint built from it. applyState and
 * applyToEnd fall back to applyTo unless overridden.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Base class of map overlay objects
 */
public abstract class MapOverlay {
    public final String key;
    public String title;
    public String description;

    public int strokeWidth = 3;
    public int strokeColor = 0xFFFF0000;

    /**
     * Only anti-aliasing is set at construction, so the paint does not reflect strokeWidth or
     * strokeColor until setStyle is called.
     */
    public final Paint paint = new Paint();

    public MapOverlay(String key) {
        this.key = key;
        paint.setAntiAlias(true);
    }

    public abstract String getLabel();

    public abstract void setCoordinates(String coordinates);

    public abstract void setPoints(List<Location> points);

    public abstract List<Location> getPoints();

    public abstract RectD getBounds();

    public abstract boolean isNear(Location point, double radius);

    public void clearState() {
    };

    public abstract void applyStateAt(Canvas2 canvas, MapViewState state, int drawFlags);

    public void applyState(Canvas2 canvas, MapViewState state) {
        applyTo(canvas, state);
    }

    public void applyToEnd(Canvas2 canvas, MapViewState state) {
        applyTo(canvas, state);
    }

    public abstract void applyTo(Canvas2 canvas, MapViewState state);

    public abstract void draw(Canvas canvas, RectD rect, int drawFlags);

    public abstract boolean hitTest(Canvas2 canvas, MapViewState state, int draftFlag);

    /**
     * Locks on paint so the style fields and the paint change together. The width is multiplied by
     * the display density; for example, 3 at density 2.0 gives a 6-pixel stroke.
     */
    public void setStyle(int newWidth, int newColor) {
        synchronized (paint) {
            strokeWidth = newWidth;
            strokeColor = newColor;
            paint.setStrokeWidth(newWidth * MainActivity.instance.getDisplayDensity());
            paint.setColor(newColor);
        }
    }
}
