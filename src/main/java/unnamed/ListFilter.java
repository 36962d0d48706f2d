/*
 * A Filter for FilterableListAdapter. Android runs performFiltering on a worker thread, where
 * buildFilteredList computes the matches; publishResults then hands the list back to the adapter
 * and notifies its observers on the UI thread.
 */
package unnamed;

import android.widget.Filter;

import java.util.List;

public class ListFilter extends Filter {
    public final FilterableListAdapter owner;

    public ListFilter(FilterableListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null constraint leaves count at 0, which publishResults treats like no matches.
        if (constraint != null) {
            List<?> buffer = FilterableListAdapter.buildFilteredList(owner, constraint.toString());
            results.values = buffer;
            results.count = buffer.size();
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // An empty result is not published. The adapter keeps its previous items, but its
        // observers are told the data is invalid.
        if (results != null && results.count > 0) {
            FilterableListAdapter.publishItems(owner, (List<?>) results.values);
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
    }

}
