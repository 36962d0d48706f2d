package ru.com.fendania.zulumobile.utils.bitmaps;

import java.nio.ByteBuffer;

/**
 * Pixel helpers of the native library (libZuluMobile). Pixels are 4 bytes each, RGBA in memory
 * order with premultiplied alpha, rows top to bottom.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /**
     * Copies a w x h block of pixels from (srcX, srcY) of src to (dstX, dstY) of dst. The pitches
     * are row lengths in pixels.
     */
    public static native void nativeFillRect(ByteBuffer src, int srcPitch, ByteBuffer dst, int dstPitch,
                                             int dstX, int dstY, int srcX, int srcY, int w, int h);

    /**
     * Decodes PNG or JPEG bytes into a direct buffer of pixels; size receives width and height.
     * Returns null when the bytes cannot be decoded.
     */
    public static native ByteBuffer nativeDecode(byte[] data, int[] size);
}
