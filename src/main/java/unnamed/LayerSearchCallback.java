package unnamed;

/**
 * Receives the records a search of a layer found.
 */
public interface LayerSearchCallback {
    void onResult(boolean success, SearchResults results, MapPoint layer);
}
