package unnamed;

/**
 * Receives the elements a field search found in a layer.
 */
public interface LayerSearchCallback {
    void onResult(boolean success, LayerQuery[] elements, MapPoint layer);
}
