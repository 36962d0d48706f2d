package unnamed;

/**
 * Told whether a record was added to an element.
 */
public interface AddRecordCallback {
    void onResult(boolean success);
}
