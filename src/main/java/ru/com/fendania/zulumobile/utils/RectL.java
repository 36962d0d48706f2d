/*
 * A mutable integer rectangle with long coordinates, right and bottom exclusive, with size,
 * centre, containment and overlap queries and value equality. Nothing reorders the edges, so an
 * inverted rectangle keeps negative width and counts as empty.
 */
package ru.com.fendania.zulumobile.utils;

/**
 * A rectangle with long coordinates (map pixels at a zoom level), in the manner of
 * android.graphics.Rect: right and bottom are exclusive.
 */
public class RectL {

    public long left;
    public long top;
    public long right;
    public long bottom;

    public RectL() {
    }

    public RectL(long left, long top, long right, long bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * A null source leaves all four edges at 0, which is an empty rectangle.
     */
    public RectL(RectL r) {
        if (r != null) {
            set(r);
        }
    }

    public final RectL set(long left, long top, long right, long bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public final RectL set(RectL r) {
        return set(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Overwrites this rectangle with r's edges and returns this, not a new object.
     */
    public final RectL copy(RectL r) {
        return set(r);
    }

    public final long width() {
        return right - left;
    }

    public final long height() {
        return bottom - top;
    }

    public final long getWidth() {
        return width();
    }

    public final long getHeight() {
        return height();
    }

    public final long centerX() {
        // An arithmetic shift rounds toward negative infinity: left -3 and right 0 give -2, where
        // division by 2 would give -1.
        return (left + right) >> 1;
    }

    public final long centerY() {
        return (top + bottom) >> 1;
    }

    /**
     * Zero or negative width or height counts as empty.
     */
    public final boolean isEmpty() {
        return left >= right || top >= bottom;
    }

    /** Shifts the rectangle by (dx, dy). */
    public final void moveTo(long dx, long dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    public final boolean contains(long x, long y) {
        // Because right and bottom are exclusive, (0,0)-(10,10) contains (9,9) but not (10,5); an
        // empty rectangle contains nothing.
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    public final boolean intersects(RectL r) {
        // Strict comparisons mean rectangles that only share an edge, such as [0,10) and [10,20),
        // do not intersect.
        return left < r.right && r.left < right && top < r.bottom && r.top < bottom;
    }

    /** True when the two rectangles overlap. */
    public static boolean intersects(RectL a, RectL b) {
        return a.intersects(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RectL)) {
            return false;
        }
        RectL r = (RectL) o;
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }

    @Override
    public int hashCode() {
        // Mixes the four edges into one long with factor 31, then folds it to 32 bits.
        long h = left;
        h = h * 31 + top;
        h = h * 31 + right;
        h = h * 31 + bottom;
        return (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "RectL(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }
}
