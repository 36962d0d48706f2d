package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.fragments.map.layers.tile.wms.WMSLayerItem_;

/**
 * The layer tree of a WMS server as a list: every layer whose parents are all expanded, indented by
 * its level (WMSLayerItem rows).
 */
public class WmsLayerAdapter extends BaseAdapter {
    public final Context context;
    /** Every layer of the tree, parents before their sub-layers. */
    public final List<NamedItem> layers;
    public final List<NamedItem> visible = new ArrayList<>();

    public WmsLayerAdapter(Context context, List<NamedItem> layers) {
        this.context = context;
        this.layers = layers;
        refresh();
    }

    /** Recomputes which layers are listed, after a layer was expanded or collapsed. */
    public void refresh() {
        visible.clear();
        int hiddenBelow = Integer.MAX_VALUE;
        for (NamedItem item : layers) {
            if (item.getLevel() > hiddenBelow) {
                continue;
            }
            hiddenBelow = Integer.MAX_VALUE;
            visible.add(item);
            if (!item.isExpanded()) {
                hiddenBelow = item.getLevel();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public NamedItem getItem(int position) {
        return visible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WMSLayerItem view = convertView instanceof WMSLayerItem
                ? (WMSLayerItem) convertView
                : WMSLayerItem_.build(context);
        NamedItem item = getItem(position);
        boolean hasChildren = item instanceof LayerNode && ((LayerNode) item).hasChildren();
        view.bind(item, hasChildren, this::refresh);
        return view;
    }
}
