package unnamed;

/**
 * Delivers the success flag and the BlobItem results in one call.
 */
public interface BlobItemsCallback {
    void onResult(boolean success, BlobItem[] items);
}
