package ru.com.fendania.zulumobile.utils.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A decoded tile: width x height pixels in a direct ByteBuffer, 4 bytes per pixel, RGBA in memory
 * order with premultiplied alpha, rows top to bottom and no padding (the layout GL uploads as
 * GL_RGBA/GL_UNSIGNED_BYTE). The offset is where composite draws this bitmap on another one.
 */
public class ByteBufferBitmap {

    public final int width;
    public final int height;
    public final ByteBuffer pixels;
    public final Point offset = new Point();
    /** Opacity composite applies to this bitmap, 0..1 (a layer's opacity). */
    public float opacity = 1f;

    public ByteBufferBitmap(int width, int height, ByteBuffer pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /** A new bitmap with all pixels transparent black. */
    public ByteBufferBitmap(int width, int height) {
        this(width, height, ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()));
    }

    /** Decodes PNG or JPEG bytes. */
    public static ByteBufferBitmap fromEncoded(byte[] data) throws DecodeFailedException {
        int[] size = new int[2];
        ByteBuffer buffer = data == null ? null : BitmapHelper.nativeDecode(data, size);
        if (buffer == null) {
            throw new DecodeFailedException("Cannot decode " + (data == null ? 0 : data.length) + " bytes");
        }
        buffer.order(ByteOrder.nativeOrder());
        return new ByteBufferBitmap(size[0], size[1], buffer);
    }

    /** Copies the pixels of an ARGB_8888 bitmap (its memory layout is premultiplied RGBA). */
    public static ByteBufferBitmap fromBitmap(Bitmap bitmap) {
        Bitmap src = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBufferBitmap result = new ByteBufferBitmap(src.getWidth(), src.getHeight());
        src.copyPixelsToBuffer(result.pixels);
        result.pixels.rewind();
        if (src != bitmap) {
            src.recycle();
        }
        return result;
    }

    /** A new bitmap holding the block of src from (left, top) up to (right, bottom), exclusive. */
    public static ByteBufferBitmap crop(ByteBufferBitmap src, int left, int top, int right, int bottom) {
        ByteBufferBitmap result = new ByteBufferBitmap(right - left, bottom - top);
        result.drawBitmap(0, 0, src, left, top, right - left, bottom - top);
        return result;
    }

    public ByteBuffer getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setOffset(Point offset) {
        if (offset == null) {
            this.offset.set(0, 0);
        } else {
            this.offset.set(offset.x, offset.y);
        }
    }

    /** Sets the opacity composite draws this bitmap with. */
    public void setOffset(float opacity) {
        this.opacity = opacity;
    }

    /** Sets every pixel to the colour, given as ARGB like android.graphics.Color. */
    public void fill(int argb) {
        int a = argb >>> 24;
        byte[] px = {
                (byte) premultiply((argb >> 16) & 0xFF, a),
                (byte) premultiply((argb >> 8) & 0xFF, a),
                (byte) premultiply(argb & 0xFF, a),
                (byte) a};
        int n = width * height * 4;
        for (int i = 0; i < n; i += 4) {
            pixels.put(i, px[0]);
            pixels.put(i + 1, px[1]);
            pixels.put(i + 2, px[2]);
            pixels.put(i + 3, px[3]);
        }
    }

    private static int premultiply(int c, int a) {
        return (c * a + 127) / 255;
    }

    /** True when every byte is zero (transparent black everywhere, or no pixels at all). */
    public boolean isEmpty() {
        int n = width * height * 4;
        for (int i = 0; i < n; i++) {
            if (pixels.get(i) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies (no blending) the w x h block at (srcX, srcY) of src to (x, y) of this bitmap; the
     * parts outside either bitmap are left out.
     */
    public void drawBitmap(int x, int y, ByteBufferBitmap src, int srcX, int srcY, int w, int h) {
        for (int row = 0; row < h; row++) {
            int sy = srcY + row;
            int dy = y + row;
            if (sy < 0 || sy >= src.height || dy < 0 || dy >= height) {
                continue;
            }
            for (int col = 0; col < w; col++) {
                int sx = srcX + col;
                int dx = x + col;
                if (sx < 0 || sx >= src.width || dx < 0 || dx >= width) {
                    continue;
                }
                int s = (sy * src.width + sx) * 4;
                int d = (dy * width + dx) * 4;
                for (int k = 0; k < 4; k++) {
                    pixels.put(d + k, src.pixels.get(s + k));
                }
            }
        }
    }

    /**
     * Draws src over this bitmap at src's offset, with src's opacity (source-over, premultiplied
     * alpha).
     */
    public void composite(ByteBufferBitmap src) {
        for (int sy = 0; sy < src.height; sy++) {
            int dy = sy + src.offset.y;
            if (dy < 0 || dy >= height) {
                continue;
            }
            for (int sx = 0; sx < src.width; sx++) {
                int dx = sx + src.offset.x;
                if (dx < 0 || dx >= width) {
                    continue;
                }
                int s = (sy * src.width + sx) * 4;
                int d = (dy * width + dx) * 4;
                float op = src.opacity;
                int inv = 255 - Math.round((src.pixels.get(s + 3) & 0xFF) * op);
                for (int k = 0; k < 4; k++) {
                    int v = Math.round((src.pixels.get(s + k) & 0xFF) * op) + ((pixels.get(d + k) & 0xFF) * inv + 127) / 255;
                    pixels.put(d + k, (byte) Math.min(v, 255));
                }
            }
        }
    }

    /** A new bitmap of the given size with this one scaled into it (bilinear). */
    public ByteBufferBitmap scale(int w, int h) {
        ByteBufferBitmap result = new ByteBufferBitmap(w, h);
        if (width == 0 || height == 0) {
            return result;
        }
        for (int y = 0; y < h; y++) {
            double fy = Math.max(0, (y + 0.5) * height / h - 0.5);
            int y0 = Math.min((int) fy, height - 1);
            int y1 = Math.min(y0 + 1, height - 1);
            double wy = fy - y0;
            for (int x = 0; x < w; x++) {
                double fx = Math.max(0, (x + 0.5) * width / w - 0.5);
                int x0 = Math.min((int) fx, width - 1);
                int x1 = Math.min(x0 + 1, width - 1);
                double wx = fx - x0;
                int d = (y * w + x) * 4;
                for (int k = 0; k < 4; k++) {
                    double top = channel(x0, y0, k) * (1 - wx) + channel(x1, y0, k) * wx;
                    double bottom = channel(x0, y1, k) * (1 - wx) + channel(x1, y1, k) * wx;
                    result.pixels.put(d + k, (byte) Math.round(top * (1 - wy) + bottom * wy));
                }
            }
        }
        return result;
    }

    private int channel(int x, int y, int k) {
        return pixels.get((y * width + x) * 4 + k) & 0xFF;
    }
}
