package unnamed;

import java.util.List;

/**
 * Receives the search templates of a layer: whether it has any, the templates, whether objects may
 * be looked up by code, and the code field (or the layer's search query).
 */
public interface SearchTemplatesCallback {
    void onResult(boolean hasTemplate, ZwsLayer layer, List<String> templates, boolean addByCode, String query);
}
