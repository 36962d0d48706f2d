/*
 * A mutable point with long coordinates, with equality and hashing by value.
 */
package ru.com.fendania.zulumobile.utils;

/** A point with long coordinates (map pixels at a zoom level). */
public class PointL {

    public long x;
    public long y;

    public PointL() {
    }

    public PointL(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public PointL(PointL p) {
        this.x = p.x;
        this.y = p.y;
    }

    public final PointL set(long x, long y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /** Shifts the point by (dx, dy). */
    public final void translate(long dx, long dy) {
        // Shifts in place; nothing is returned, unlike set.
        x += dx;
        y += dy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PointL)) {
            return false;
        }
        PointL p = (PointL) o;
        return p.x == x && p.y == y;
    }

    @Override
    public int hashCode() {
        // Folds each long to 32 bits and combines as 31 * hx + hy, e.g. (1, 2) hashes to 33.
        return 31 * (int) (x ^ (x >>> 32)) + (int) (y ^ (y >>> 32));
    }

    @Override
    public String toString() {
        return "PointL(" + x + ", " + y + ")";
    }
}
