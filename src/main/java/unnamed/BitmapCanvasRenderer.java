/*
 * Renders into a newly allocated ARGB_8888 bitmap. The constructor passes the requested size to
 * setSize. obtainBitmap reads width and height, creates the bitmap, wraps it in a Canvas kept in
 * the canvas field, and lets the subclass's drawOn paint it before returning it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class BitmapCanvasRenderer extends BitmapRendererBase {
    public Canvas canvas;
    public final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapCanvasRenderer(int desiredWidth, int desiredHeight) {
        setSize(desiredWidth, desiredHeight);
    }

    public abstract void drawOn(Canvas canvas, Bitmap bitmap);

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        // The bitmap is recycled only when CompatUtils.keepsBitmaps() is false; otherwise it is
        // left for the garbage collector.
        if (!CompatUtils.keepsBitmaps()) {
            bitmap.recycle();
        }
    }

    @Override
    @SuppressLint("WrongCall")
    public Bitmap obtainBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        canvas = new Canvas(bitmap);
        drawOn(canvas, bitmap);
        return bitmap;
    }
}
