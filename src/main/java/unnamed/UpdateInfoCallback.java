package unnamed;

/**
 * Told whether an element's type was changed, with the element id.
 */
public interface UpdateInfoCallback {
    void onResult(boolean success, String elementId);
}
