package unnamed;

import java.util.List;

/**
 * The points of a POINT geometry with the geometry's bounds [minX, minY, maxX, maxY].
 */
public class MultiPoint {
    public final List<PointView> points;
    public final double[] bounds;

    public MultiPoint(List<PointView> points, double[] bounds) {
        this.points = points;
        this.bounds = bounds;
    }

    public int size() {
        return points.size();
    }
}
