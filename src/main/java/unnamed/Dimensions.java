package unnamed;

import androidx.annotation.NonNull;

/**
 * Ordered by area only, so compareTo disagrees with equals. For example, 2x3 and 3x2 compare as 0
 * but are not equal.
 */
public class Dimensions implements Comparable<Dimensions> {
    public final int width;
    public final int height;

    public Dimensions(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int compareTo(@NonNull Dimensions other) {
        // Int products can overflow for very large sides.
        int thisArea = this.height * this.width;
        int otherArea = other.height * other.width;
        if (otherArea < thisArea) {
            return 1;
        } else {
            //noinspection RedundantIfStatement
            if (otherArea > thisArea) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public boolean fitsWithin(Dimensions other) {
        return this.width <= other.width && this.height <= other.height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Dimensions that = (Dimensions) o;

        return width == that.width && height == that.height;

    }

    public Dimensions transpose() {
        return new Dimensions(height, width);
    }

    public Dimensions scale(int num, int denom) {
        // Integer division truncates: 5x3 scaled by 1/2 gives 2x1. A denom of 0 throws
        // ArithmeticException.
        return new Dimensions(width * num / denom, height * num / denom);
    }

    public Dimensions fitInside(Dimensions other) {
        // Keeps this aspect ratio. It matches other's width when this is relatively wider or
        // equal, otherwise its height. Example: 1x2 against 4x4 gives 2x4.
        if (width * other.height >= other.width * height) {
            return new Dimensions(other.width,
                    height * other.width / width);
        } else {
            return new Dimensions(width * other.height / height,
                    other.height);
        }
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        return result;
    }

    public Dimensions fillTo(Dimensions other) {
        // Keeps this aspect ratio. It matches other's width when this is relatively narrower,
        // otherwise its height. Example: 2x1 against 4x4 gives 8x4. A zero side divides by zero.
        if (width * other.height <= other.width * height) {
            return new Dimensions(other.width,
                    height * other.width / width);
        } else {
            return new Dimensions(width * other.height / height,
                    other.height);
        }

    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
