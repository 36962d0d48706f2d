package unnamed;

/**
 * One point of a POINT geometry, read through the geometry's shared coords at point position
 * start (x at 2*start, y at 2*start+1).
 */
public class PointView {
    public final CompactGeometry geometry;
    public final int start;
    public final int objectIndex;

    public PointView(CompactGeometry geometry, int start, int objectIndex) {
        this.geometry = geometry;
        this.start = start;
        this.objectIndex = objectIndex;
    }

    public double getX() {
        return geometry.coords.get(start * 2);
    }

    public double getY() {
        return geometry.coords.get(start * 2 + 1);
    }
}
