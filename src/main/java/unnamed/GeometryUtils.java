/*
 * Static numeric and geometry helpers for Android rectangles and points and for the app's double-
 * and long-based rectangle types. They round rectangle edges, scale rectangles, clamp values, snap
 * a zoom value to a fixed table of steps, compute powers of two, test distances and take the min
 * or max of several values. Only the constant ZOOM_STEPS table is shared. Several methods change
 * the rectangle passed in and return that same object, while the scale...Into methods write into a
 * destination supplied by the caller, so callers can reuse objects.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

public class GeometryUtils {

    /**
     * Rounds down to a grid of 1/scale; e.g. value 1.37 with scale 10 gives floor(13.7)/10 = 1.3.
     * A scale of zero makes this 0/0, which is NaN.
     */
    public static float floorToMultiple(float value, float scale)
    {
        return (float)(Math.floor(value * scale) / scale);
    }

    /**
     * Expands the rectangle outward to whole numbers in place: left and top round down and right
     * and bottom round up, so 0.4..2.1 becomes 0..3.
     */
    public static RectF floorRect(RectF rc)
    {
        rc.left = (float) Math.floor(rc.left);
        rc.top = (float) Math.floor(rc.top);
        rc.right = (float) Math.ceil(rc.right);
        rc.bottom = (float) Math.ceil(rc.bottom);
        return rc;
    }

    /**
     * Unlike floorRect, all four edges are floored to the 1/scale grid, so the right and bottom
     * edges can move inward.
     */
    public static RectF floorRectScaled(RectF rc, float scale)
    {
        rc.left = (float)(Math.floor(rc.left * scale) / scale);
        rc.top = (float)(Math.floor(rc.top * scale) / scale);
        rc.right = (float)(Math.floor(rc.right * scale) / scale);
        rc.bottom = (float)(Math.floor(rc.bottom * scale) / scale);
        return rc;
    }

    /**
     * Zoom levels that nearestZoomStep snaps to, in ascending order.
     */
    public static final int[] ZOOM_STEPS = new int[] {1, 2, 3, 5, 10, 15, 20, 25, 30, 40, 50, 75, 100, 125, 150, 200, 300, 400, 500, 750, 1000, 1250, 1500, 2000, 2500, 3000, 5000, 7500 };

    /**
     * Finds the step closest to |zoom| and restores zoom's sign; e.g. 8 is 2 from 10 and 3 from 5,
     * so 8 gives 10 and -8 gives -10. The strict < keeps the smaller step on a tie, so 4 gives 3.
     * For zoom 0, signum is 0, so the result is 0.
     */
    public static int nearestZoomStep(int zoom)
    {
        int absZoom = Math.abs(zoom);
        int minDiff = Integer.MAX_VALUE;
        int minZoom = zoom;
        for (int i = 0; i < ZOOM_STEPS.length; i++)
        {
            if (Math.abs(absZoom - ZOOM_STEPS[i]) < minDiff)
            {
                minDiff = Math.abs(absZoom - ZOOM_STEPS[i]);
                minZoom = (int)(Math.signum(zoom) * ZOOM_STEPS[i]);
            }
        }
        return minZoom;
    }

    /**
     * Returns a new rectangle that bounds both inputs and leaves them unchanged. If only one input
     * is non-null it is copied, and two nulls give the empty rectangle 0,0,0,0.
     */
    public static RectF unionRect(RectF a, RectF b)
    {
        RectF retVal = new RectF(0, 0, 0, 0);
        if (a != null && b != null)
        {
            retVal.set(
                    Math.min(a.left, b.left),
                    Math.min(a.top, b.top),
                    Math.max(a.right, b.right),
                    Math.max(a.bottom, b.bottom));
        }
        else if (a != null)
        {
            retVal.set(a);
        }
        else if (b != null)
        {
            retVal.set(b);
        }
        return retVal;
    }

    /**
     * The int cast truncates toward zero, so 1.9 becomes 1 and -1.9 becomes -1.
     */
    public static Rect toScaledRect(float left, float top, float right, float bottom, float scale)
    {
        return new Rect((int)(left * scale), (int)(top * scale), (int)(right * scale), (int)(bottom * scale));
    }

    public static RectF scaleToRectF(Rect src, float scale)
    {
        return new RectF(src.left * scale, src.top * scale, src.right * scale, src.bottom * scale);
    }

    public static RectF scaleRectF(RectF src, float scale)
    {
        return new RectF(src.left * scale, src.top * scale, src.right * scale, src.bottom * scale);
    }

    /**
     * Writes scaled, truncated edges into dst; dst may be src itself, since each edge is read just
     * before it is written.
     */
    public static void scaleRectInto(Rect src, double scale, Rect dst)
    {
        dst.left = (int)(src.left * scale);
        dst.right = (int)(src.right * scale);
        dst.top = (int)(src.top * scale);
        dst.bottom = (int)(src.bottom * scale);
    }

    public static void scaleRectFInto(RectF src, float scale, RectF dst)
    {
        dst.left = src.left * scale;
        dst.right = src.right * scale;
        dst.top = src.top * scale;
        dst.bottom = src.bottom * scale;
    }

    public static void scaleRectDInto(RectD src, double scale, RectD dst)
    {
        dst.left = src.left * scale;
        dst.right = src.right * scale;
        dst.top = src.top * scale;
        dst.bottom = src.bottom * scale;
    }

    public static void scaleRectLInto(RectL src, double scale, RectL dst)
    {
        dst.left = (long)(src.left * scale);
        dst.right = (long)(src.right * scale);
        dst.top = (long)(src.top * scale);
        dst.bottom = (long)(src.bottom * scale);
    }

    /**
     * Raises the value to a, then lowers it to b, so the bounds must be ordered: if a is greater
     * than b the result is b for every value.
     */
    public static double clampDouble(double value, double a, double b)
    {
        return Math.min(Math.max(a, value), b);
    }

    public static float clampFloat(float value, float a, float b)
    {
        return Math.min(Math.max(a, value), b);
    }

    public static int clampInt(int value, int a, int b)
    {
        return Math.min(Math.max(a, value), b);
    }

    public static long clampLong(long value, long a, long b)
    {
        return Math.min(Math.max(a, value), b);
    }

    /**
     * Sorts the bounds first, so they may come in either order; e.g. value 5 with bounds 10 and 0
     * gives 5, where clampFloat would give 0.
     */
    public static float clampFloatBounds(float value, float a, float b)
    {
        float lower = Math.min(a, b), upper = Math.max(a, b);
        return Math.min(Math.max(lower, value), upper);
    }

    public static int clampIntBounds(int value, int a, int b)
    {
        int lower = Math.min(a, b), upper = Math.max(a, b);
        return Math.min(Math.max(lower, value), upper);
    }

    /**
     * Rounds every edge up in place, so the rectangle shifts instead of growing outward as it does
     * in floorRect.
     */
    public static RectF ceilRect(RectF rc)
    {
        rc.left = (float)Math.ceil(rc.left);
        rc.top = (float)Math.ceil(rc.top);
        rc.right = (float)Math.ceil(rc.right);
        rc.bottom = (float)Math.ceil(rc.bottom);
        return rc;
    }

    /**
     * Picks the power of two nearest on a log scale: log2(6) ≈ 2.58 rounds to 3, giving 8, and 5
     * (≈ 2.32) gives 4. Through Math.round of the infinite or NaN logarithm, zero yields 0 and
     * negative values yield 1.
     */
    public static int roundToPowerOfTwo(int value)
    {
        return (int)Math.pow(2.0, Math.round(Math.log(value) / Math.log(2.0)));
    }

    public static double distance(PointD a, PointD b)
    {
        return Math.sqrt((a.x - b.x)*(a.x - b.x)+(a.y - b.y)*(a.y - b.y));
    }

    /**
     * Compares the squared distance with the squared radius to avoid a square root; a point
     * exactly on the circle counts as inside.
     */
    public static boolean isOutsideRadius(float x1, float y1, float x2, float y2, float radius)
    {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) > radius * radius;
    }

    public static boolean isPointOutside(PointF p1, PointF p2, float radius)
    {
        return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y) > radius * radius;
    }

    public static RectF floorRectBounds(RectF rc)
    {
        rc.left = (float) Math.floor(rc.left);
        rc.top = (float) Math.floor(rc.top);
        rc.right = (float) Math.floor(rc.right);
        rc.bottom = (float) Math.floor(rc.bottom);
        return rc;
    }

    /**
     * Tests each value in turn against the other three, so on a tie the first largest argument is
     * returned; d is the fallback.
     */
    public static double maxDouble(double a, double b, double c, double d)
    {
        if (a >= b &&
                a >= c &&
                a >= d)
            return a;
        else if (b >= a &&
                b >= c &&
                b >= d)
            return b;
        else if (c >= b &&
                c >= a &&
                c >= d)
            return c;
        return d;
    }

    public static float maxFloat4(float a, float b, float c, float d)
    {
        if (a >= b &&
                a >= c &&
                a >= d)
            return a;
        else if (b >= a &&
                b >= c &&
                b >= d)
            return b;
        else if (c >= b &&
                c >= a &&
                c >= d)
            return c;
        return d;
    }

    /**
     * Starts from -Float.MAX_VALUE, so an empty argument list returns that value; minFloats,
     * maxInts and minInts likewise return their start value.
     */
    public static float maxFloats(float... floats)
    {
        float retVal = -Float.MAX_VALUE;
        for (float f : floats)
            retVal = Math.max(f, retVal);
        return retVal;
    }

    /**
     * Works like maxDouble with the comparisons reversed.
     */
    public static double minDouble(double a, double b, double c, double d)
    {
        if (a <= b &&
                a <= c &&
                a <= d)
            return a;
        else if (b <= a &&
                b <= c &&
                b <= d)
            return b;
        else if (c <= b &&
                c <= a &&
                c <= d)
            return c;
        return d;
    }

    public static float minFloat4(float a, float b, float c, float d)
    {
        if (a <= b &&
                a <= c &&
                a <= d)
            return a;
        else if (b <= a &&
                b <= c &&
                b <= d)
            return b;
        else if (c <= b &&
                c <= a &&
                c <= d)
            return c;
        return d;
    }

    public static float minFloats(float... floats)
    {
        float retVal = Float.MAX_VALUE;
        for (float f : floats)
            retVal = Math.min(f, retVal);
        return retVal;
    }

    /**
     * Reads the highest 8 bits of the colour int, which hold alpha in Android colour ints; the
     * unsigned shift keeps this in 0..255, so only alpha 255 counts as opaque.
     */
    public static boolean isOpaque(int color)
    {
        return (color >>> 24) == 0xff;
    }

    public static int maxInts(int ...ints)
    {
        int retVal = Integer.MIN_VALUE;
        for(int i : ints)
            retVal = Math.max(i, retVal);
        return retVal;
    }

    public static int minInts(int ...ints)
    {
        int retVal = Integer.MAX_VALUE;
        for(int i : ints)
            retVal = Math.min(i, retVal);
        return retVal;
    }

    /**
     * Truncation drops the fraction, so an integer part that is already a power of two is first
     * bumped by one to force the next power. E.g. 4.5 becomes 5 and then 8, while 4.0 stays 4 and
     * 5.5 goes to 5 and then 8.
     */
    public static int nextPowerOfTwo(double n)
    {
        int intVal = (int)n;
        if (Integer.bitCount(intVal) == 1 && intVal != n)
            intVal++;
        return roundUpPowerOfTwo(intVal);
    }

    /**
     * Spreads the highest set bit of i-1 into every lower bit and then adds one; e.g. 5 gives 4 =
     * 100b, which spreads to 111b, plus one is 8. The first decrement keeps an exact power such as
     * 8 at 8. Inputs must lie in 1..2^30, the largest power an int holds.
     */
    public static int roundUpPowerOfTwo(int i)
    {
        if(i <= 0 || i > (1 << 30))
            throw new IllegalArgumentException(); /* unencodable */
        i--;
        i |= i >> 16;
        i |= i >> 8;
        i |= i >> 4;
        i |= i >> 2;
        i |= i >> 1;
        return i + 1;
    }

    /**
     * Keeps only the highest set bit; e.g. 12 gives 8.
     */
    public static int floorPowerOfTwo(int i)
    {
        if(i <= 0)
            throw new IllegalArgumentException(); /* undefined */
        return Integer.highestOneBit(i);
    }

    /**
     * The casts truncate toward zero rather than flooring, so -0.5 becomes 0.
     */
    public static Rect toRectTruncated(float left, float top, float right, float bottom)
    {
        return new Rect((int)left, (int)top, (int)right, (int)bottom);
    }

    public static Rect toRect(RectF rc)
    {
        return new Rect(
                (int) rc.left,
                (int) rc.top,
                (int) rc.right,
                (int) rc.bottom);
    }
}
