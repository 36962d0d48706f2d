/*
 * Checks a native conversion from an EPSG:3857 tile row to EPSG:3395 rows plus a pixel offset,
 * using a reference computed in Java. For each (zoom, row) case the native method fills a
 * two-element row array and returns the offset. The test then compares the first row with
 * floor(pixel/256), the second with the next row, and the offset with the remainder within one
 * pixel.
 */
package ru.com.fendania.zulumobile.core.tile.loaders;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * URLTileLoader.native3395to3857 against the ellipsoidal Mercator northing computed here in
 * another form: the Gudermannian for the latitude, atanh for the northing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDroidApp.class)
public class Epsg3395CorrectionTest {

    private static final double E = 0.08181919084262149;

    /**
     * This is the inverse hyperbolic tangent written with a log, valid for |v| < 1, which holds
     * for sin(lat) and for E*sin(lat).
     */
    private static double atanh(double v) {
        return 0.5 * Math.log((1 + v) / (1 - v));
    }

    /** Global pixel row on the EPSG:3395 grid of the top edge of EPSG:3857 row y. */
    private static double expectedPixel(int zoom, int y) {
        double n = 1 << zoom;
        // Inverse spherical Mercator (the Gudermannian) gives the latitude of the row's top edge.
        // Row n/2 gives latitude 0, and row 0 gives the northernmost latitude.
        double lat = 2 * Math.atan(Math.exp(Math.PI * (1 - 2 * y / n))) - Math.PI / 2;
        // The second term scales sin(lat) by E inside atanh and is the ellipsoidal correction.
        // With E = 0 this would be the spherical northing.
        double northing = atanh(Math.sin(lat)) - E * atanh(E * Math.sin(lat));
        // The northing in [-π, π] maps to a global pixel row with 0 at the top. A northing of π
        // gives 0, and 0 gives n*128.
        return n * 256 * (0.5 - northing / (2 * Math.PI));
    }

    @Test
    public void rowsAndOffsetMatchTheEllipsoid() throws Exception {
        System.loadLibrary("ZuluMobile");
        // The method is private and static, so it is reached by reflection and invoked with a null
        // target.
        Method m = URLTileLoader.class.getDeclaredMethod("native3395to3857", int.class, int.class, int[].class);
        m.setAccessible(true);
        int[][] cases = {{4, 2}, {4, 12}, {10, 340}, {12, 1250}, {15, 10922}, {17, 120000}, {18, 150000}};
        for (int[] c : cases) {
            // The array is pre-filled with the input rows. The native call overwrites it, and the
            // assertions check the result.
            int[] rows = {c[1], c[1] + 1};
            int offset = (Integer) m.invoke(null, c[0], c[1], rows);
            double pixel = expectedPixel(c[0], c[1]);
            String at = "zoom " + c[0] + " row " + c[1];
            assertEquals(at, (long) Math.floor(pixel / 256), rows[0]);
            assertEquals(at, rows[0] + 1, rows[1]);
            // The offset is an integer, so a tolerance of one pixel absorbs truncation.
            assertEquals(at, pixel - 256 * rows[0], offset, 1.0);
        }
    }
}
