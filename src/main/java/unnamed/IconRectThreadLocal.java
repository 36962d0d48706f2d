package unnamed;

import android.graphics.Rect;

/**
 * Per-thread Rect of a KmlPoint, so points drawn on several tile threads do not share one.
 */
public class IconRectThreadLocal extends ThreadLocal<Rect> {
    public final KmlPoint point;

    public IconRectThreadLocal(KmlPoint point) {
        this.point = point;
    }

    @Override
    protected Rect initialValue() {
        return new Rect();
    }
}
