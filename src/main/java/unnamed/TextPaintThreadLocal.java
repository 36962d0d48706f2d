package unnamed;

import android.text.TextPaint;

/**
 * Per-thread TextPaint of a KmlPoint, so points drawn on several tile threads do not share one.
 */
public class TextPaintThreadLocal extends ThreadLocal<TextPaint> {
    public final KmlPoint point;

    public TextPaintThreadLocal(KmlPoint point) {
        this.point = point;
    }

    @Override
    protected TextPaint initialValue() {
        return new TextPaint();
    }
}
