package unnamed;

import java.util.List;

/**
 * Delivers the listed layers and namespaces with the status code and the server header.
 */
public interface BatchResultCallback {
    void onResults(boolean success, List<TitledItem> layers, List<TitledItem> namespaces, int statusCode, String serverHeader);
}
