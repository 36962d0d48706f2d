/*
 * Builds small tile databases in the Robolectric app's files directory and checks what
 * TileDatabaseDetector.detectFormat returns for each. A tiles table in MBTiles style gives a
 * SqliteTileLoader, an images table gives a SqliteTileSource, and a text file or a missing path
 * gives the shared MapRenderer2.DEFAULT. Each database is closed before detection, and each loader
 * is disposed at the end of its test. Tile contents come from the png helper, so a decoded pixel
 * can be traced back to the colour that was stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

/**
 * Tile files: the detector picks the reader from the columns, and the readers find the tiles
 * (MBTiles rows counted from the bottom; the images layout with 128-pixel tiles one zoom deeper).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class TileDatabaseDetectorTest {

    private File dir;

    @Before
    public void setUp() {
        // Loaded before every test, so a missing native library fails each test at setup with
        // UnsatisfiedLinkError rather than inside the readers.
        System.loadLibrary("ZuluMobile");
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    /**
     * Encodes a size-by-size square of one ARGB colour as PNG bytes, so any decoded pixel must
     * carry exactly that colour.
     */
    private static byte[] png(int size, int argb) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void mbtilesRowsAreFlipped() throws IOException {
        String path = new File(dir, "a.mbtiles").getPath();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        ContentValues v = new ContentValues();
        v.put("zoom_level", 2);
        v.put("tile_column", 1);
        // Zoom 2 has four rows, so MBTiles row 2, counted from the bottom, is row 4 - 1 - 2 = 1
        // counted from the top.
        v.put("tile_row", 2);
        v.put("tile_data", png(256, 0xFFFF0000));
        db.insert("tiles", null, v);
        db.close();

        MapRenderer2 loader = TileDatabaseDetector.detectFormat(path);
        assertTrue(loader instanceof SqliteTileLoader);
        // Bounds are fractions of the whole map: column 1 of 4 spans 0.25 to 0.5, and the flipped
        // row 1 spans 0.25 to 0.5 from the top.
        RectD bounds = loader.getBounds(false);
        assertEquals(0.25, bounds.left, 1e-9);
        assertEquals(0.25, bounds.top, 1e-9);
        assertEquals(0.5, bounds.right, 1e-9);
        assertEquals(0.5, bounds.bottom, 1e-9);
        // Row 2 counted from the bottom is row 1 from the top at zoom 2.
        ByteBufferBitmap tile = loader.loadBitmapWithOptions(1, 1, 2, new BooleanHolder(true));
        assertNotNull(tile);
        assertEquals(256, tile.getWidth());
        // Byte 0 is red here, and the next test reads green from byte 1, so the pixel bytes are in
        // RGBA order.
        assertEquals(255, tile.pixels.get(0) & 0xFF);
        // Row 2 from the top is row 1 from the bottom, which holds no tile, so the loader returns
        // null.
        assertNull(loader.loadBitmapWithOptions(1, 2, 2, new BooleanHolder(true)));
        loader.dispose();
    }

    @Test
    public void imagesLayoutAssemblesSmallTiles() throws IOException {
        String path = new File(dir, "b.sqlitedb").getPath();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE images (x INTEGER, y INTEGER, zoom INTEGER, length INTEGER, data BLOB)");
        byte[] tile = png(128, 0xFF00FF00);
        ContentValues v = new ContentValues();
        v.put("x", 2);
        v.put("y", 3);
        v.put("zoom", 3);
        v.put("length", tile.length);
        v.put("data", tile);
        db.insert("images", null, v);
        db.close();

        MapRenderer2 loader = TileDatabaseDetector.detectFormat(path);
        assertTrue(loader instanceof SqliteTileSource);
        ByteBufferBitmap b = loader.loadBitmapWithOptions(1, 1, 2, new BooleanHolder(true));
        assertNotNull(b);
        // Source tile (2, 3) at zoom 3 is the lower left quarter of tile (1, 1) at zoom 2.
        int lowerLeft = ((200 * 256) + 10) * 4;
        int upperLeft = ((10 * 256) + 10) * 4;
        assertEquals(255, b.pixels.get(lowerLeft + 1) & 0xFF);
        // No source tile covers the upper-left quarter, so its alpha byte stays 0.
        assertEquals(0, b.pixels.get(upperLeft + 3) & 0xFF);
        loader.dispose();
    }

    @Test
    public void otherFilesGetTheDefault() throws IOException {
        File junk = new File(dir, "c.mbtiles");
        java.nio.file.Files.write(junk.toPath(), "not a database, only some text to fill the header".getBytes());
        assertSame(MapRenderer2.DEFAULT, TileDatabaseDetector.detectFormat(junk.getPath()));
        // A path with no file at all gets the same default instead of an exception.
        assertSame(MapRenderer2.DEFAULT, TileDatabaseDetector.detectFormat(new File(dir, "none.mbtiles").getPath()));
    }
}
