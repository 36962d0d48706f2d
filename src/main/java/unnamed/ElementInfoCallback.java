package unnamed;

import java.util.List;

/**
 * Receives the elements found inside an area.
 */
public interface ElementInfoCallback {
    void onResult(boolean success, List<LayerQuery> elements);
}
