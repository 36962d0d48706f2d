package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons of the map screen drawn from drawables: rotated (navigation arrow, north arrow, markers)
 * or scaled to a size. Each variant is made once and kept, keyed by drawable and angle or size.
 */
public class Navigator {
    public final Context context;

    public final Map<Long, Bitmap> rotatedBitmaps = new HashMap<>();
    public final Map<Long, BitmapTile> rotatedTiles = new HashMap<>();
    public final Map<Long, BitmapTile> sizedTiles = new HashMap<>();

    public Navigator(Context context) {
        this.context = context;
    }

    public static Navigator create(Context context) {
        return new Navigator(context);
    }

    private static long key(int resId, int variant) {
        return ((long) resId << 32) | (variant & 0xffffffffL);
    }

    /**
     * The drawable turned clockwise by degrees about its centre; the bitmap keeps the drawable's
     * size.
     */
    public synchronized Bitmap getRotatedBitmap(int resId, float degrees) {
        int angle = normalize(Math.round(degrees));
        long k = key(resId, angle);
        Bitmap rotated = rotatedBitmaps.get(k);
        if (rotated == null || rotated.isRecycled()) {
            Bitmap source = drawableBitmap(resId, 0);
            if (source == null) {
                return null;
            }
            rotated = rotate(source, angle);
            rotatedBitmaps.put(k, rotated);
        }
        return rotated;
    }

    /**
     * The drawable turned by bearing degrees, as a tile the map canvas draws.
     */
    public synchronized BitmapTile getNavigationIcon(int resId, int bearing) {
        int angle = normalize(bearing);
        long k = key(resId, angle);
        BitmapTile tile = rotatedTiles.get(k);
        if (tile == null || tile.getBitmap() == null || tile.getBitmap().isRecycled()) {
            Bitmap bitmap = getRotatedBitmap(resId, angle);
            if (bitmap == null) {
                return null;
            }
            tile = new BitmapTile(bitmap);
            rotatedTiles.put(k, tile);
        }
        return tile;
    }

    /**
     * The drawable drawn into a size x size bitmap (its own size when size is 0 or less), as a
     * tile.
     */
    public synchronized BitmapTile loadBitmap(int resId, int size) {
        long k = key(resId, Math.max(size, 0));
        BitmapTile tile = sizedTiles.get(k);
        if (tile == null || tile.getBitmap() == null || tile.getBitmap().isRecycled()) {
            Bitmap bitmap = drawableBitmap(resId, size);
            if (bitmap == null) {
                return null;
            }
            tile = new BitmapTile(bitmap);
            sizedTiles.put(k, tile);
        }
        return tile;
    }

    private static int normalize(int degrees) {
        int a = degrees % 360;
        return a < 0 ? a + 360 : a;
    }

    private Bitmap drawableBitmap(int resId, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        int w = size > 0 ? size : Math.max(drawable.getIntrinsicWidth(), 1);
        int h = size > 0 ? size : Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap rotate(Bitmap source, int angle) {
        if (angle == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, w / 2f, h / 2f);
        canvas.drawBitmap(source, matrix, null);
        return result;
    }
}
