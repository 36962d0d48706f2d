package unnamed;

/** Told whether deleting a layer element (by id) succeeded. */
public interface LayerDeleteListener {
    void onResult(boolean success, String elementId);
}
