package unnamed;

/**
 * Receives the description of a server layer.
 */
public interface LayerInfoCallback {
    void onResult(boolean success, JsonObject info, MapPoint layer);
}
