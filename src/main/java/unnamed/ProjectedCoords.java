package unnamed;

/**
 * Map positions of a point list, as fractions of the map rect (xs across, ys down), filled by
 * GeoMath.projectLocations. It holds exactly the count it is made for.
 */
public class ProjectedCoords extends DoubleArrayBuffer {

    public ProjectedCoords(int count) {
        super(count);
        setSize(count);
    }

    public int size() {
        return getSize();
    }
}
