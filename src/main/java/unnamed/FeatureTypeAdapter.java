package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.R;

/**
 * Spinner and list adapter over the creatable object types of a layer: one entry per type and
 * display mode, optionally led by a "none" entry whose item is null.
 */
public class FeatureTypeAdapter extends BaseAdapter {

    /**
     * Decides which element types the adapter offers.
     */
    public interface Filter {
        boolean accept(Feature2 element);
    }

    public final List<ItemInfo> items = new ArrayList<>();
    public final boolean withNone;

    /**
     * Offers every Point, Line and Area type; other graph types (primitives) are left out.
     */
    public FeatureTypeAdapter(List<Feature2> elements) {
        this(elements, element -> "Point".equals(element.graphType) || "Line".equals(element.graphType)
                || "Area".equals(element.graphType), false);
    }

    public FeatureTypeAdapter(List<Feature2> elements, Filter filter, boolean withNone) {
        this.withNone = withNone;
        for (Feature2 element : elements) {
            if (!filter.accept(element)) {
                continue;
            }
            if (element.modes.isEmpty()) {
                items.add(new TypeItem(element, null, false));
            } else {
                boolean named = element.modes.size() > 1;
                for (QueryMode mode : element.modes) {
                    items.add(new TypeItem(element, mode, named));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size() + (withNone ? 1 : 0);
    }

    /**
     * Null for the "none" entry.
     */
    @Override
    public ItemInfo getItem(int position) {
        if (withNone) {
            position--;
        }
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the "none" entry, -1 when the adapter has none.
     */
    public int getNonePosition() {
        return withNone ? 0 : -1;
    }

    /**
     * The first real type.
     */
    public int getDefaultPosition() {
        return withNone && !items.isEmpty() ? 1 : 0;
    }

    /**
     * Position of the entry with this type id and mode number, or -1.
     */
    public int findPosition(String typeId, int mode) {
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = items.get(i);
            if (typeId.equals(item.getTypeId()) && mode == item.getModeNum()) {
                return withNone ? i + 1 : i;
            }
        }
        return -1;
    }

    /**
     * Position of the entry matching the type and current mode of an existing node, or -1.
     */
    public int indexOfNode(LayerQuery node) {
        if (node == null || node.getTypeId() == null) {
            return -1;
        }
        QueryMode mode = node.getCurrentMode();
        if (mode != null) {
            int position = findPosition(node.getTypeId(), mode.getIndex());
            if (position != -1) {
                return position;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (node.getTypeId().equals(items.get(i).getTypeId())) {
                return withNone ? i + 1 : i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View makeView(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        ItemInfo item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                item == null ? parent.getContext().getString(R.string.zws_type_none) : item.getDisplayName());
        return view;
    }

    /**
     * One type in one display mode.
     */
    public static class TypeItem implements ItemInfo {
        public final Feature2 element;
        public final QueryMode mode;
        public final boolean showModeName;

        public TypeItem(Feature2 element, QueryMode mode, boolean showModeName) {
            this.element = element;
            this.mode = mode;
            this.showModeName = showModeName;
        }

        /** The graph type: Point, Line or Area. */
        @Override
        public String getGraphType() {
            return element.graphType;
        }

        /** The type id. */
        @Override
        public String getTypeId() {
            return element.typeId;
        }

        /** The mode image. */
        @Override
        public String getModeImage() {
            return mode != null ? mode.getModeImage() : null;
        }

        /** The name shown to the user. */
        @Override
        public String getDisplayName() {
            String name = element.toString();
            if (showModeName && mode != null && StringUtils.isNotEmpty(mode.getName())) {
                return name + " (" + mode.getName() + ")";
            }
            return name;
        }

        /** A network line (tag 1 or 9), whose ends join nodes. */
        @Override
        public boolean isLineType() {
            return "Line".equals(element.graphType) && (element.tag == 1 || element.tag == 9);
        }

        /** The mode number; 0 for a type without modes. */
        @Override
        public int getModeNum() {
            return mode != null ? mode.getIndex() : 0;
        }

        @Override
        public double getImageScale() {
            return mode != null ? mode.getModeImageScale() : 1.0;
        }

        @Override
        public String toString() {
            return getDisplayName();
        }
    }
}
