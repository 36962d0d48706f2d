package unnamed;

/**
 * Delivers a boolean and the BlobItem results in one call.
 */
public interface BlobItemsCallback {
    void onResult(boolean data, BlobItem[] output);
}
