package unnamed;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A list adapter whose items can be narrowed by text: {@link ListFilter} keeps the items whose
 * text (toString) holds the typed text, ignoring case. Subclasses make the views.
 */
public abstract class FilterableListAdapter extends BaseAdapter implements Filterable {

    /** All items. */
    public final List<Object> allItems = new ArrayList<>();
    /** The items shown. */
    public List<?> items = allItems;

    /** The items of the adapter whose text holds the constraint (all of them for ""). */
    public static List<?> buildFilteredList(FilterableListAdapter adapter, String constraint) {
        String c = constraint.toLowerCase(Locale.getDefault());
        List<Object> result = new ArrayList<>();
        for (Object item : adapter.allItems) {
            if (c.isEmpty() || String.valueOf(item).toLowerCase(Locale.getDefault()).contains(c)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Shows these items (the caller then notifies the change). */
    public static void publishItems(FilterableListAdapter adapter, List<?> filtered) {
        adapter.items = filtered;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return new ListFilter(this);
    }
}
