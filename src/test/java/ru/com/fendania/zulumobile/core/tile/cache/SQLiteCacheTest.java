/*
 * Checks a natively backed tile cache by writing encoded tiles keyed by x, y and zoom, then
 * reading them back as RGBA byte buffers. Each test gets its own freshly named cache. The encode
 * helper builds a two-colour tile and pixel reads one decoded pixel, so colours can be compared
 * after the round trip. The tests cover PNG alpha premultiplication, JPEG colour tolerance,
 * staleness against an age cutoff, and removing a range, a single tile or everything.
 */
package ru.com.fendania.zulumobile.core.tile.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.imageio.ImageIO;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

import unnamed.BooleanHolder;

/**
 * The tile cache through SQLiteCache and the native library: PNG and JPEG round trip,
 * staleness and dropping a range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class SQLiteCacheTest {

    private SQLiteCache cache;

    @Before
    public void setUp() {
        // The native library is loaded before the cache is constructed so that its native methods
        // resolve. A repeated loadLibrary in the same class loader does nothing.
        System.loadLibrary("ZuluMobile");
        // The random UUID gives each test its own named cache, so tiles written by one test never
        // show up in another.
        cache = new SQLiteCache("test-" + UUID.randomUUID());
        // A handle of -1 is the value this test treats as failing to open the cache.
        assertTrue(cache.nativeHandle != -1);
    }

    /** A 256x256 tile: the top half in the given colour, the bottom half opaque blue. */
    static byte[] encode(String format, int topArgb) throws IOException {
        // Only PNG gets an alpha channel. JPEG is written from an RGB image, because the JPEG
        // encoder carries no alpha, so the alpha byte of topArgb is dropped there.
        boolean alpha = "png".equals(format);
        BufferedImage image = new BufferedImage(256, 256, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // Rows 0 to 127 take topArgb. Rows 128 to 255 take 0xFF0000FF, which is alpha FF,
                // red 0, green 0, blue FF.
                image.setRGB(x, y, y < 128 ? topArgb : 0xFF0000FF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer fits the image type. Asserting here stops an
        // empty byte array from reaching the cache.
        assertTrue(ImageIO.write(image, format, out));
        return out.toByteArray();
    }

    private static int[] pixel(ByteBufferBitmap b, int x, int y) {
        // Pixels are four bytes each, in row-major order. For example, (10, 200) in a 256-wide
        // tile starts at (200*256+10)*4 = 204840.
        int i = (y * b.width + x) * 4;
        // The & 0xFF turns signed bytes into 0..255. The tests read index 3 as alpha and index 0
        // as red, so the byte order is R, G, B, A.
        return new int[]{b.pixels.get(i) & 0xFF, b.pixels.get(i + 1) & 0xFF, b.pixels.get(i + 2) & 0xFF, b.pixels.get(i + 3) & 0xFF};
    }

    @Test
    public void pngRoundTripIsPremultipliedRgba() throws IOException {
        // 0x80FF0000 is half-transparent red: alpha 0x80 = 128, red 255.
        cache.writeBitmap(3, 5, 4, encode("png", 0x80FF0000));
        assertTrue(cache.hasTile(3, 5, 4));
        // The swapped coordinates must not match, which shows that x and y are separate parts of
        // the key.
        assertFalse(cache.hasTile(5, 3, 4));
        // The holder starts at true so that the assertFalse below proves loadBitmap cleared it.
        BooleanHolder stale = new BooleanHolder(true);
        // An Integer.MAX_VALUE cutoff means no tile is old enough to count as stale.
        ByteBufferBitmap b = cache.loadBitmap(3, 5, 4, Integer.MAX_VALUE, stale);
        assertNotNull(b);
        assertFalse(stale.value);
        assertEquals(256, b.getWidth());
        assertEquals(256, b.getHeight());
        // The capacity is 256*256*4 = 262144 bytes, with no padding.
        assertEquals(256 * 256 * 4, b.pixels.capacity());
        int[] top = pixel(b, 10, 10);
        assertEquals(128, top[3]);
        // Premultiplied red is 255*128/255, which is about 128. The delta of 1 allows for
        // rounding.
        assertEquals(128, top[0], 1);
        assertEquals(0, top[1]);
        assertEquals(0, top[2]);
        int[] bottom = pixel(b, 10, 200);
        assertEquals(255, bottom[2]);
        assertEquals(255, bottom[3]);
        // A tile that was never written loads as null, not as an empty bitmap.
        assertNull(cache.loadBitmap(9, 9, 4, Integer.MAX_VALUE, stale));
    }

    @Test
    public void jpegRoundTrip() throws IOException {
        cache.writeBitmap(1, 1, 2, encode("jpg", 0xFF00FF00));
        ByteBufferBitmap b = cache.loadBitmap(1, 1, 2, Integer.MAX_VALUE, new BooleanHolder(false));
        assertNotNull(b);
        int[] top = pixel(b, 100, 20);
        // JPEG is lossy, so each channel is checked against a margin rather than an exact value.
        assertTrue(top[0] < 16 && top[1] > 240 && top[2] < 16);
        // Alpha comes back opaque because JPEG stores none.
        assertEquals(255, top[3]);
        int[] bottom = pixel(b, 100, 220);
        assertTrue(bottom[2] > 240 && bottom[1] < 16);
    }

    @Test
    public void tileOlderThanCutoffIsStale() throws IOException, InterruptedException {
        // The tile is opaque white, since only its age matters here.
        cache.writeBitmap(0, 0, 0, encode("png", 0xFFFFFFFF));
        // SQLiteCache stamps and judges tiles with the wall clock.
        Thread.sleep(50);
        BooleanHolder stale = new BooleanHolder(false);
        // The 20 ms cutoff is shorter than the 50 ms sleep, so the tile is flagged stale but is
        // still returned.
        assertNotNull(cache.loadBitmap(0, 0, 0, 20, stale));
        assertTrue(stale.value);
        // The same holder is reused. A 60000 ms cutoff makes the tile fresh again, which proves
        // loadBitmap sets the flag back to false as well as to true.
        assertNotNull(cache.loadBitmap(0, 0, 0, 60_000, stale));
        assertFalse(stale.value);
    }

    @Test
    public void rangeDropIsInclusiveAndKeepsOtherZooms() throws IOException {
        byte[] tile = encode("png", 0xFF808080);
        // This writes a 5x5 block of 25 tiles at zoom 7.
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                cache.writeBitmap(x, y, 7, tile);
            }
        }
        // This tile sits inside the x and y range about to be dropped, but at zoom 8.
        cache.writeBitmap(2, 3, 8, tile);
        // By the check below, the arguments mean x from 1 to 3 and y from 2 to 4, both inclusive,
        // at zoom 7.
        cache.dropTiles(1, 3, 2, 4, 7);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                // The range covers 3*3 = 9 tiles that must be gone. The other 16 must remain.
                boolean inside = x >= 1 && x <= 3 && y >= 2 && y <= 4;
                assertEquals("tile " + x + "," + y, !inside, cache.hasTile(x, y, 7));
            }
        }
        // Zoom is part of the range filter, so the zoom 8 tile survives.
        assertTrue(cache.hasTile(2, 3, 8));

        cache.dropTile(0, 0, 7);
        assertFalse(cache.hasTile(0, 0, 7));
        // clear removes tiles of every zoom, as the zoom 7 and zoom 8 checks below show.
        cache.clear();
        assertFalse(cache.hasTile(4, 4, 7));
        assertFalse(cache.hasTile(2, 3, 8));
    }
}
