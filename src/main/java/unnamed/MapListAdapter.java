package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.fragments.map.list.MapListItemView_;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

/**
 * The stored maps as rows of the map list (MapListItemView). The list is read from the database
 * on reload and again whenever a map is saved through saveAndNotify while the adapter is
 * registered.
 */
@ConfigAnnotation
public class MapListAdapter extends BaseAdapter implements ListenerRegistry.MapsListener {
    /** The context the rows are built in; set by the generated companion (ContextBinding). */
    public Context bound;
    public final List<MapDescription> maps = new ArrayList<>();

    public MapListAdapter() {
    }

    /** Reads the stored maps again. */
    public void reload() {
        maps.clear();
        List<MapDescription> stored = new Select().from(MapDescription.class).execute();
        if (stored != null) {
            maps.addAll(stored);
        }
    }

    /** Rereads the maps after one was added, renamed or deleted, and redraws the rows. */
    public void notifyChanged() {
        reload();
        notifyDataSetChanged();
    }

    /** Starts following map saves. */
    public void register() {
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    public void unregister() {
        ListenerRegistry.INSTANCE.listenerTypes.removeListener(this);
    }

    @Override
    public void onMapsChanged() {
        // saveAndNotify may run on a worker thread; the rows are touched on the main thread.
        TokenizedMainHandler.post(this::notifyChanged);
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public MapDescription getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MapListItemView view;
        if (convertView instanceof MapListItemView) {
            view = (MapListItemView) convertView;
        } else {
            view = MapListItemView_.build(bound != null ? bound : parent.getContext());
        }
        view.bind(getItem(position), this);
        return view;
    }
}
