/*
 * Array adapter for search requests whose drop-down rows are SearchHistoryItemView views bound to
 * the request at each position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import ru.com.fendania.zulumobile.core.tasks.zws.entities.ZWSSearchRequest;
import ru.com.fendania.zulumobile.fragments.zws.OldSearchView_;

public class SearchHistoryAdapter extends ArrayAdapter<ZWSSearchRequest> {
	public SearchHistoryAdapter(Context context, List<ZWSSearchRequest> objects) {
		// The closed, non-drop-down view comes from ArrayAdapter using android's
		// simple_list_item_1 layout.
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		SearchHistoryItemView view;
		// A recycled view is reused only if it is already the right type; otherwise a new one is
		// built.
		if (convertView instanceof SearchHistoryItemView) {
			view = (SearchHistoryItemView) convertView;
		} else {
			view = OldSearchView_.build(getContext());
		}
		// Positions past the count return the view without binding, so `getItem` is never called
		// out of range.
		if (position < getCount()) {
			view.bind(this, getItem(position));
		}
		return view;
	}
}
