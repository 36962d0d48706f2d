/*
 * Walks the points of a CompactGeometry by index. hasMore compares the index against the
 * geometry's count, nextItem returns the point at the index before moving past it, and reset
 * rewinds to the start.
 */
package unnamed;

public class PointCursor {
    public final CompactGeometry geometry;
    public int index;

    public PointCursor(CompactGeometry geometry) {
        index = 0;
        this.geometry = geometry;
    }

    public void advance() {
        index++;
    }

    public int getIndex() {
        return index;
    }

    public double getCurrentX() {
        return geometry.getPointX(index);
    }

    public double getCurrentY() {
        return geometry.getPointY(index);
    }

    public boolean hasMore() {
        return index < geometry.count;
    }

    public PointView nextItem() {
        return geometry.getPointAt(index++);
    }

    public void reset() {
        index = 0;
    }
}
