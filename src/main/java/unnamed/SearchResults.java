package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The records a layer search returned (Records of a LayerQuickSearch reply): the layer they come
 * from, the form's user name and one record per page.
 */
public class SearchResults {
    public final MapPoint source;
    public String userName;
    public final List<ParamSet> items = new ArrayList<>();

    public SearchResults(MapPoint source) {
        this.source = source;
    }

    public int pageCount() {
        return items.size();
    }
}
