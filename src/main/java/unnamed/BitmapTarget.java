/*
 * Wraps a named bitmap with a Canvas drawing into it. BitmapTargets reuses a released target's
 * bitmap by wrapping it in a new target with a fresh canvas.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An offscreen bitmap with a canvas drawing into it.
 */
public class BitmapTarget {

    public final String name;
    public final Bitmap bitmap;
    public final Canvas canvas;

    public BitmapTarget(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
