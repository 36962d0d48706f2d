package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The types of a server layer, and for each type id the modes the type is drawn in.
 */
public class FetchResult {
    public final List<Feature2> types = new ArrayList<>();
    public final Map<String, List<QueryMode>> infos = new HashMap<>();
}
