/*
 * Immutable pairing of a binary image with its result points. The getter returns the stored array
 * itself, so callers share it.
 */
package unnamed;

public class DecodedBarcode {
    public final BinaryImage image;
    public final FloatPoint[] points;

    public DecodedBarcode(BinaryImage image, FloatPoint[] points) {
        this.image = image;
        this.points = points;
    }

    public final BinaryImage getImage() {
        return this.image;
    }

    public final FloatPoint[] getPoints() {
        return this.points;
    }
}
