package unnamed;

/**
 * Told whether an element's attributes were saved, with the element's sys name.
 */
public interface ObjectEditCallback {
    void onResult(boolean success, String sysName);
}
