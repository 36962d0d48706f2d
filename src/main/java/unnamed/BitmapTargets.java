package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reuses offscreen bitmaps: create takes a released target of the same size and config or makes
 * one; release gives it back; trim recycles the released ones beyond a few.
 */
public final class BitmapTargets {

    public static final int KEEP = 4;
    public static final List<BitmapTarget> FREE = new ArrayList<>();

    private BitmapTargets() {
    }

    public static BitmapTarget create(String name, int width, int height, Bitmap.Config config) {
        synchronized (FREE) {
            Iterator<BitmapTarget> it = FREE.iterator();
            while (it.hasNext()) {
                BitmapTarget t = it.next();
                if (t.bitmap.getWidth() == width && t.bitmap.getHeight() == height
                        && t.bitmap.getConfig() == config && !t.bitmap.isRecycled()) {
                    it.remove();
                    return new BitmapTarget(name, t.bitmap);
                }
            }
        }
        return new BitmapTarget(name, Bitmap.createBitmap(width, height, config));
    }

    public static void release(BitmapTarget target) {
        if (target != null && !target.bitmap.isRecycled()) {
            synchronized (FREE) {
                FREE.add(target);
            }
        }
    }

    public static void trim() {
        synchronized (FREE) {
            while (FREE.size() > KEEP) {
                FREE.remove(0).bitmap.recycle();
            }
        }
    }
}
