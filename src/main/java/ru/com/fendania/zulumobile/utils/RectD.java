package ru.com.fendania.zulumobile.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rectangle with double coordinates, in the manner of android.graphics.RectF: left/top are
 * the smaller coordinates, right/bottom the larger; it is empty when it has no area.
 */
public class RectD implements Parcelable {

    public static final Creator<RectD> CREATOR = new Creator<RectD>() {
        @Override
        public RectD createFromParcel(Parcel in) {
            return new RectD(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
        }

        @Override
        public RectD[] newArray(int size) {
            return new RectD[size];
        }
    };

    public double left;
    public double top;
    public double right;
    public double bottom;

    public RectD() {
    }

    public RectD(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RectD(RectD r) {
        if (r != null) {
            set(r);
        }
    }

    public final RectD set(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public final RectD set(RectD r) {
        return set(r.left, r.top, r.right, r.bottom);
    }

    public final RectD set(RectL r) {
        return set(r.left, r.top, r.right, r.bottom);
    }

    public final RectD copyFrom(RectD r) {
        return set(r);
    }

    public final double width() {
        return right - left;
    }

    public final double height() {
        return bottom - top;
    }

    public final double centerX() {
        return (left + right) * 0.5;
    }

    public final double centerY() {
        return (top + bottom) * 0.5;
    }

    /** True when the rectangle has no area (right <= left or bottom <= top). */
    public final boolean isEmpty() {
        return left >= right || top >= bottom;
    }

    public final void offset(double dx, double dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    /** Grows the rectangle to hold the point (also when the rectangle is a single point). */
    public final void includePoint(double x, double y) {
        if (x < left) {
            left = x;
        }
        if (x > right) {
            right = x;
        }
        if (y < top) {
            top = y;
        }
        if (y > bottom) {
            bottom = y;
        }
    }

    /** Grows the rectangle to hold the other one; an empty rectangle takes the other's bounds. */
    public final void includeRect(RectD r) {
        if (r == null || r.isEmpty()) {
            return;
        }
        if (isEmpty()) {
            set(r);
            return;
        }
        left = Math.min(left, r.left);
        top = Math.min(top, r.top);
        right = Math.max(right, r.right);
        bottom = Math.max(bottom, r.bottom);
    }

    public final boolean intersects(RectD r) {
        return left < r.right && r.left < right && top < r.bottom && r.top < bottom;
    }

    /** True when the two rectangles overlap. */
    public static boolean intersectsRectD(RectD a, RectD b) {
        return a.intersects(b);
    }

    /** Sets this rectangle to its intersection with the other; false (unchanged) when none. */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(left);
        dest.writeDouble(top);
        dest.writeDouble(right);
        dest.writeDouble(bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RectD)) {
            return false;
        }
        RectD r = (RectD) o;
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }

    @Override
    public int hashCode() {
        long h = Double.doubleToLongBits(left);
        h = h * 31 + Double.doubleToLongBits(top);
        h = h * 31 + Double.doubleToLongBits(right);
        h = h * 31 + Double.doubleToLongBits(bottom);
        return (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "RectD(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }
}
