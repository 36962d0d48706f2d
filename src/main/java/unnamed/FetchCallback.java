package unnamed;

/**
 * Receives the types of a layer with the modes of each type.
 */
public interface FetchCallback {
    void onFetchComplete(boolean success, FetchResult result, MapPoint mapPoint);
}
