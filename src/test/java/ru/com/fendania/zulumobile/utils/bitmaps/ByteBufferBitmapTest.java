/*
 * Checks ByteBufferBitmap's fill, emptiness check, offset compositing, drawBitmap, crop and scale
 * by reading single pixels back out of its byte buffer; the tests run under Robolectric with
 * BaseDroidApp as the application.
 */
package ru.com.fendania.zulumobile.utils.bitmaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * Pixel work on decoded tiles: fill, copy, crop, scale and source-over compositing with the
 * layer offset, all on premultiplied RGBA bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class ByteBufferBitmapTest {

    /**
     * Reads pixel (x, y) as four 0..255 values from a row-major buffer of 4 bytes per pixel; &
     * 0xFF undoes Java's signed bytes. For example, (3, 3) in a 4-wide bitmap starts at (3*4+3)*4
     * = 60.
     */
    private static int[] px(ByteBufferBitmap b, int x, int y) {
        int i = (y * b.width + x) * 4;
        return new int[]{b.pixels.get(i) & 0xFF, b.pixels.get(i + 1) & 0xFF, b.pixels.get(i + 2) & 0xFF, b.pixels.get(i + 3) & 0xFF};
    }

    @Test
    public void fillStoresPremultipliedRgba() {
        ByteBufferBitmap b = new ByteBufferBitmap(4, 4);
        assertTrue(b.isEmpty());
        // With alpha 0x80 = 128 and red 255, premultiplied red is 255*128/255 = 128, which gives
        // {128, 0, 0, 128} in R, G, B, A order.
        b.fill(0x80FF0000);
        assertArrayEquals(new int[]{128, 0, 0, 128}, px(b, 3, 3));
        assertFalse(b.isEmpty());
        assertTrue(new BlankBitmap(0, 0).isEmpty());
    }

    @Test
    public void compositeDrawsOverAtTheOffset() {
        ByteBufferBitmap dest = new ByteBufferBitmap(4, 4);
        dest.fill(0xFFFFFFFF);
        ByteBufferBitmap src = new ByteBufferBitmap(2, 2);
        src.fill(0x80000000);
        // The offset (2, 1) places the 2x2 source over destination columns 2..3 and rows 1..2, so
        // (1, 1) and (3, 3) fall outside it.
        src.setOffset(new Point(2, 1));
        dest.composite(src);
        assertArrayEquals(new int[]{255, 255, 255, 255}, px(dest, 1, 1));
        // Half-transparent black over white: 255*(255-128)/255 = 127 per colour, while alpha stays
        // 255.
        assertArrayEquals(new int[]{127, 127, 127, 255}, px(dest, 2, 1));
        assertArrayEquals(new int[]{127, 127, 127, 255}, px(dest, 3, 2));
        assertArrayEquals(new int[]{255, 255, 255, 255}, px(dest, 3, 3));
    }

    @Test
    public void cropCopyAndScale() {
        ByteBufferBitmap b = new ByteBufferBitmap(4, 4);
        ByteBufferBitmap red = new ByteBufferBitmap(2, 2);
        red.fill(0xFFFF0000);
        // Copies the whole 2x2 red bitmap into the bottom-right quarter, columns and rows 2..3.
        b.drawBitmap(2, 2, red, 0, 0, 2, 2);
        // The crop's pixel (0, 0) is b's pixel (2, 2), the first red one.
        ByteBufferBitmap quarter = ByteBufferBitmap.crop(b, 2, 2, 4, 4);
        assertArrayEquals(new int[]{255, 0, 0, 255}, px(quarter, 0, 0));
        ByteBufferBitmap big = quarter.scale(8, 8);
        assertArrayEquals(new int[]{255, 0, 0, 255}, px(big, 7, 7));
        // A pixel that drawBitmap did not touch stays all zero, so a new bitmap starts transparent
        // and the crop left b unchanged.
        assertArrayEquals(new int[]{0, 0, 0, 0}, px(b, 1, 1));
    }
}
