/*
 * A mutable double-precision point whose setters return this for chaining and whose equality
 * compares the coordinates bit for bit via Double.compare.
 */
package ru.com.fendania.zulumobile.utils;

/** A point with double coordinates. */
public class PointD {

    public double x;
    public double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public PointD(PointD p) {
        this.x = p.x;
        this.y = p.y;
    }

    public final PointD set(double x, double y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final PointD set(PointD p) {
        this.x = p.x;
        this.y = p.y;
        return this;
    }

    /**
     * Same as set(PointD); returns this.
     */
    public final PointD copyFrom(PointD p) {
        return set(p);
    }

    /** The Euclidean distance to another point. */
    public final double distanceTo(PointD p) {
        // Math.hypot avoids the overflow a plain sqrt of squares would hit with very large
        // coordinates.
        return Math.hypot(x - p.x, y - p.y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PointD)) {
            return false;
        }
        PointD p = (PointD) o;
        // Double.compare makes NaN equal to NaN but 0.0 unequal to -0.0, matching hashCode, which
        // also works on the bit patterns.
        return Double.compare(p.x, x) == 0 && Double.compare(p.y, y) == 0;
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(x);
        long b = Double.doubleToLongBits(y);
        // Folds each 64-bit pattern to 32 bits, then combines as 31 * hx + hy.
        return 31 * (int) (a ^ (a >>> 32)) + (int) (b ^ (b >>> 32));
    }

    @Override
    public String toString() {
        return "PointD(" + x + ", " + y + ")";
    }
}
