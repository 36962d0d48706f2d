package unnamed;

import java.util.List;

/**
 * The rings of one or more polygons with the geometry's bounds [minX, minY, maxX, maxY]. Each
 * ring carries its object index (startIndex) and ring index (endIndex), ring 0 being the outer one.
 */
public class PolygonView {
    public final List<Ring> rings;
    public final double[] bounds;

    public PolygonView(List<Ring> rings, double[] bounds) {
        this.rings = rings;
        this.bounds = bounds;
    }
}
