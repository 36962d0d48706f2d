/*
 * List adapter over a LayerQuery's modes. Closed and drop-down views use the same row view, rows
 * match indexes in query.modes, and each item id is its position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ru.com.fendania.zulumobile.fragments.map.objectprop.ZWSElementModeViewDD;
import ru.com.fendania.zulumobile.fragments.map.objectprop.ZWSElementModeViewDD_;

public class ElementModeAdapter extends BaseAdapter {
    public final Context context;
    public final LayerQuery query;

    public ElementModeAdapter(Context context, final LayerQuery query) {
        this.context = context;
        this.query = query;
    }

    /**
     * Linear scan by mode index that returns 0 when none matches, so an unknown id selects the
     * first row.
     */
    public int getPositionForId(int id) {
        for (int i = 0; i < query.modes.size(); i++) {
            QueryMode mode = query.modes.get(i);
            if (mode.getIndex() == id) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public QueryMode getItem(int position) {
        return query.modes.get(position);
    }

    @Override
    public int getCount() {
        return query.modes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ZWSElementModeViewDD view;
        // Reuses the recycled row when given; the cast assumes that row was built by this adapter.
        if (convertView == null) {
            view = ZWSElementModeViewDD_.build(context);
        } else {
            view = (ZWSElementModeViewDD) convertView;
        }

        // The row is rebound on every call, so a reused view shows the mode for this position.
        view.bindItem(getItem(position));
        return view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }
}
