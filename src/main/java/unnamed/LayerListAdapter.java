package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.fragments.map.contents.LayerListView;
import ru.com.fendania.zulumobile.fragments.map.contents.LayerListView_;

/**
 * A list of map layers. The list can be the current map's own layer list (setLayers), so changes
 * made here are seen by whoever applies it to the map; each change notifies the observers. Rows
 * show the layer name and icon (LayerListView); the map contents list draws richer rows.
 */
@ConfigAnnotation
public class LayerListAdapter<T extends MapLayer2> extends BaseAdapter implements LayerAdapter {
    /** The context rows are built in; when null the list view's context is used. */
    public Context context;
    public List<T> layers = new ArrayList<>();

    public LayerListAdapter() {
    }

    /**
     * Shows the given list itself (not a copy). Observers are not notified: the caller sets the
     * adapter on its list view afterwards.
     */
    public void setLayers(List<T> layers) {
        this.layers = layers != null ? layers : new ArrayList<>();
    }

    public List<T> getLayers() {
        return layers;
    }

    public void addLayer(T layer) {
        if (layer != null) {
            layers.add(layer);
            notifyDataSetChanged();
        }
    }

    public void removeLayer(int position) {
        if (position >= 0 && position < layers.size()) {
            layers.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Moves the layer at from so that it ends up at position to; the others keep their order. */
    public void moveItem(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= layers.size() || to >= layers.size()) {
            return;
        }
        T layer = layers.remove(from);
        layers.add(to, layer);
        notifyDataSetChanged();
    }

    public void setLayerVisible(int position, boolean visible) {
        T layer = getItem(position);
        if (layer != null && layer.isVisible() != visible) {
            layer.setVisible(visible);
            notifyDataSetChanged();
        }
    }

    /** Whether the layer is the current map's info (interactive) layer. */
    public boolean isSelected(MapLayer2 layer) {
        MapController mc = ZuluMobileApp.MC;
        return layer != null && mc.currentMap != null && layer.getLayerId() != null
                && layer.getLayerId().equals(mc.currentMap.interactiveLayer);
    }

    /** Makes the layer the current map's info layer; null clears it. */
    public void setSelected(MapLayer2 layer) {
        ZuluMobileApp.MC.currentMap.setInteractiveLayer(layer);
        notifyDataSetChanged();
    }

    /**
     * Replaces the layers with every stored layer description, as a map layer, except those whose
     * id is listed (the layers a map already has). Descriptions that make no map layer are left
     * out.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setItems(List<String> excludedIds) {
        List<T> result = new ArrayList<>();
        for (MapLayer2 layer : LayerAdapter.allLayers()) {
            if (excludedIds == null || !excludedIds.contains(layer.getLayerId())) {
                result.add((T) layer);
            }
        }
        layers = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return layers.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < layers.size() ? layers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayerListView view = convertView instanceof LayerListView
                ? (LayerListView) convertView
                : LayerListView_.create(context != null ? context : parent.getContext());
        view.bindLayer(getItem(position));
        return view;
    }
}
