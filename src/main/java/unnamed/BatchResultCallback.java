package unnamed;

import java.util.List;

/**
 * Delivers matched and similar items with a result code and a message.
 */
public interface BatchResultCallback {
    void onResults(boolean scanned, List<TitledItem> items, List<TitledItem> similarItems, int resultCode, String message);
}
