/*
 * Immutable pair of a non-negative width and height; two instances are equal when both values
 * match, and toString prints them as widthxheight.
 */
package unnamed;

public final class Size2 {
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        // Negative sizes throw IllegalArgumentException with no message; zero is allowed.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Size2) {
            Size2 d = (Size2) other;
            return width == d.width && height == d.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines both values into the hash; for example, 2x3 gives 2 * 32713 + 3 = 65429.
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
