package unnamed;

import android.graphics.Bitmap;

/**
 * A map texture whose pixels come from an Android Bitmap. On prepare the bitmap is obtained,
 * uploaded into a new GL texture of the canvas and handed back with recycleBitmap. Subclasses
 * either hold a bitmap (obtainBitmap) or draw a new one on each upload (render).
 */
public abstract class BitmapRendererBase extends CompatUtils {

    public BitmapRendererBase() {
        super(null, 0, STATE_UNLOADED);
    }

    /**
     * The bitmap to upload; by default a newly rendered one. Null when there is nothing to upload.
     */
    public Bitmap obtainBitmap() {
        return render();
    }

    /**
     * Draws a new bitmap for the upload; none by default.
     */
    public Bitmap render() {
        return null;
    }

    /**
     * Called with the bitmap of obtainBitmap once it is uploaded.
     */
    public void recycleBitmap(Bitmap bitmap) {
        releaseBitmap(bitmap);
    }

    public void releaseBitmap(Bitmap bitmap) {
    }

    /**
     * Takes the size from the bitmap when none was set.
     */
    public final void ensureSize() {
        if (width < 0 || height < 0) {
            Bitmap bitmap = obtainBitmap();
            if (bitmap != null) {
                setSize(bitmap.getWidth(), bitmap.getHeight());
                recycleBitmap(bitmap);
            }
        }
    }

    @Override
    public int getWidth() {
        ensureSize();
        return width;
    }

    @Override
    public int getHeight() {
        ensureSize();
        return height;
    }

    @Override
    public boolean prepare(Canvas2 canvas) {
        if (isLoaded() && this.canvas == canvas) {
            return true;
        }
        Bitmap bitmap = obtainBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            state = STATE_ERROR;
            return false;
        }
        if (width < 0 || height < 0) {
            setSize(bitmap.getWidth(), bitmap.getHeight());
        }
        int[] ids = new int[1];
        canvas.getRenderer().genTextures(1, ids, 0);
        canvas.getRenderer().uploadBitmapRegion(ids[0], bitmap, width, height, textureWidth, textureHeight);
        recycleBitmap(bitmap);
        textureId = ids[0];
        state = STATE_LOADED;
        attachTo(canvas);
        return true;
    }
}
