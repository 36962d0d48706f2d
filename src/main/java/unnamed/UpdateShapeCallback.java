package unnamed;

/**
 * Told whether the geometry of an element was replaced.
 */
public interface UpdateShapeCallback {
    void onResult(boolean success, CompactGeometry geometry);
}
