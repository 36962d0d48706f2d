package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * One layer of a WMS server's layer tree, as its capabilities describe it: name, title, the first
 * style, whether it answers GetFeatureInfo, its extent (unit square of the map) and its sub-layers.
 * The user's choices are kept with it: shown (drawn on the map), selected (asked for feature info)
 * and expanded (sub-layers listed).
 */
public class LayerNode extends NamedItem {
    public static final String STYLE_KEY = "Style";
    public static final String SELECTED_KEY = "Selected";
    public static final String EXPANDED_KEY = "Expanded";
    public static final String QUERYABLE_KEY = "Queryable";
    public static final String BOUNDS_KEY = "Bounds";
    public static final String LAYERS_KEY = "Layers";

    public final List<LayerNode> children = new ArrayList<>();
    public String style = "";
    public boolean selected;
    public boolean expanded = true;
    public boolean queryable;
    /** Extent in map units (0..1 both ways, north at 0); null when the capabilities give none. */
    public RectD bounds;

    /** The root of a tree. */
    public LayerNode() {
        super(0);
    }

    public LayerNode(int level) {
        super(level);
    }

    /**
     * A layer read from a Layer element of the capabilities (as ResponseParser gives it); its
     * sub-layers are added by the caller.
     */
    public LayerNode(int level, JsonObject layer) {
        super(level);
        name = StringUtils.nullToEmpty(JsonUtils.getString(layer, "Name"));
        title = StringUtils.firstNonEmpty(JsonUtils.getString(layer, "Title"), name);
        JsonArray styles = JsonUtils.getArray(layer, "Style");
        if (styles != null && styles.length() > 0) {
            style = StringUtils.nullToEmpty(JsonUtils.getString(styles.optObject(0), "Name"));
        }
        String queryableText = JsonUtils.getString(layer, "queryable");
        queryable = "1".equals(queryableText) || "true".equalsIgnoreCase(queryableText);
        bounds = readBounds(layer);
    }

    /**
     * EX_GeographicBoundingBox (1.3.0) or LatLonBoundingBox (1.1.1), in degrees, turned into map
     * units; null when neither is present or readable.
     */
    public static RectD readBounds(JsonObject layer) {
        try {
            JsonObject ex = JsonUtils.getObject(layer, "EX_GeographicBoundingBox");
            if (ex != null) {
                return toUnitRect(Double.parseDouble(JsonUtils.getString(ex, "westBoundLongitude")),
                        Double.parseDouble(JsonUtils.getString(ex, "southBoundLatitude")),
                        Double.parseDouble(JsonUtils.getString(ex, "eastBoundLongitude")),
                        Double.parseDouble(JsonUtils.getString(ex, "northBoundLatitude")));
            }
            JsonObject ll = JsonUtils.getObject(layer, "LatLonBoundingBox");
            if (ll != null) {
                return toUnitRect(Double.parseDouble(JsonUtils.getString(ll, "minx")),
                        Double.parseDouble(JsonUtils.getString(ll, "miny")),
                        Double.parseDouble(JsonUtils.getString(ll, "maxx")),
                        Double.parseDouble(JsonUtils.getString(ll, "maxy")));
            }
        } catch (RuntimeException e) {
            // a missing or malformed number leaves the layer without bounds
        }
        return null;
    }

    /** Web Mercator unit square: x 0..1 from 180 W, y 0..1 from the north edge (85.05 N). */
    public static RectD toUnitRect(double west, double south, double east, double north) {
        return new RectD(unitX(west), unitY(north), unitX(east), unitY(south));
    }

    private static double unitX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private static double unitY(double lat) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double rad = Math.toRadians(clamped);
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0;
    }

    public String getStyle() {
        return style;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** Adds every descendant, depth first (a node before its sub-layers). */
    public void flattenInto(List<NamedItem> list) {
        for (LayerNode child : children) {
            list.add(child);
            child.flattenInto(list);
        }
    }

    /** The union of the extents of this node and its descendants; null when none has one. */
    public RectD computeBounds() {
        RectD result = bounds == null ? null : new RectD(bounds);
        for (LayerNode child : children) {
            RectD childBounds = child.computeBounds();
            if (childBounds != null) {
                if (result == null) {
                    result = childBounds;
                } else {
                    result.includeRect(childBounds);
                }
            }
        }
        return result;
    }

    /** Adds the names of the selected descendants. */
    public void collectSelected(Set<String> names) {
        for (LayerNode child : children) {
            if (child.isSelected()) {
                names.add(child.getName());
            }
            child.collectSelected(names);
        }
    }

    /** Selects the descendants whose names are given, as before a reload of the tree. */
    public void notifySelected(Set<String> names) {
        for (LayerNode child : children) {
            if (names.contains(child.getName())) {
                child.setSelected(true);
            }
            child.notifySelected(names);
        }
    }

    /** Replaces the sub-layers with those stored in the array (as layersToJson writes them). */
    public void parseChildren(JsonArray layers) throws JSONException {
        children.clear();
        if (layers == null) {
            return;
        }
        for (int i = 0; i < layers.length(); i++) {
            JsonObject layerJson = layers.optObject(i);
            if (layerJson != null) {
                LayerNode child = new LayerNode(getLevel() + 1);
                child.fromJson(layerJson);
                children.add(child);
            }
        }
    }

    public JsonArray layersToJson() {
        JsonArray array = new JsonArray();
        for (LayerNode child : children) {
            array.add(child.toJson());
        }
        return array;
    }

    @Override
    public void fromJson(JsonObject json) throws JSONException {
        super.fromJson(json);
        style = json.optString(STYLE_KEY, "");
        selected = json.optBoolean(SELECTED_KEY, false);
        expanded = json.optBoolean(EXPANDED_KEY, true);
        queryable = json.optBoolean(QUERYABLE_KEY, false);
        JsonArray b = json.optArray(BOUNDS_KEY);
        bounds = b != null && b.length() == 4
                ? new RectD(b.optDouble(0), b.optDouble(1), b.optDouble(2), b.optDouble(3)) : null;
        parseChildren(json.optArray(LAYERS_KEY));
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.put(NAME_KEY, StringUtils.nullToEmpty(name));
        json.put(TITLE_KEY, StringUtils.nullToEmpty(title));
        json.put(STYLE_KEY, StringUtils.nullToEmpty(style));
        json.put(SELECTED_KEY, selected);
        json.put(EXPANDED_KEY, expanded);
        json.put(QUERYABLE_KEY, queryable);
        if (bounds != null) {
            json.put(BOUNDS_KEY, new JsonArray(new double[]{bounds.left, bounds.top, bounds.right, bounds.bottom}));
        }
        json.put(LAYERS_KEY, layersToJson());
        return json;
    }

    /** This node and its sub-layers, one per line, indented by depth. */
    public String toIndentedString(int indent) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            builder.append('\t');
        }
        builder.append(name).append(" (").append(title).append(")");
        if (shown) {
            builder.append(" shown");
        }
        if (selected) {
            builder.append(" selected");
        }
        builder.append('\n');
        for (LayerNode child : children) {
            builder.append(child.toIndentedString(indent + 1));
        }
        return builder.toString();
    }
}
