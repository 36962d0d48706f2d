package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.fragments.map.layers.EditableLayerListView;
import ru.com.fendania.zulumobile.fragments.map.layers.EditableLayerListView_;

/**
 * The stored layer descriptions a filter accepts, as rows of the layer library
 * (EditableLayerListView). refresh rereads them; the new list is put in place by scheduleInit,
 * which the companions post to the main thread.
 */
public class ChangeWatcher extends BaseAdapter {
    public final LayerFilter filter;
    public List<LayerDescription> items = new ArrayList<>();
    public List<LayerDescription> loaded = new ArrayList<>();

    /**
     * @param loadNow read the descriptions at once
     */
    public ChangeWatcher(LayerFilter filter, boolean loadNow) {
        this.filter = filter;
        if (loadNow) {
            refresh();
        }
    }

    /** Rereads the stored descriptions and shows those the filter accepts. */
    public void refresh() {
        List<LayerDescription> result = new ArrayList<>();
        List<LayerDescription> all = new Select().from(LayerDescription.class).execute();
        if (all != null) {
            for (LayerDescription layer : all) {
                if (filter.accept(layer)) {
                    result.add(layer);
                }
            }
        }
        loaded = result;
        scheduleInit();
    }

    /** Puts the last read list in place and redraws the rows. */
    public void scheduleInit() {
        items = loaded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LayerDescription getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditableLayerListView view = convertView instanceof EditableLayerListView
                ? (EditableLayerListView) convertView
                : EditableLayerListView_.create(parent.getContext());
        LayerDescription layer = getItem(position);
        view.bindLayer(layer, layer.createMapLayer());
        return view;
    }
}
