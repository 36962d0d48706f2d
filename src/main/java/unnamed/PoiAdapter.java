package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ru.com.fendania.zulumobile.fragments.POIView_;

/**
 * Rows of the POI list: one POI view per point, bound to the point and its layer.
 */
public class PoiAdapter extends BaseAdapter {
    public final Context context;
    public final List<MapOverlay> pois;
    public final PoiLayer layer;

    public PoiAdapter(Context context, List<MapOverlay> pois, PoiLayer layer) {
        this.context = context;
        this.pois = pois;
        this.layer = layer;
    }

    @Override
    public int getCount() {
        return StringUtils.sizeOf(pois);
    }

    @Override
    public MapOverlay getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        POIView view = convertView instanceof POIView ? (POIView) convertView : POIView_.create(context);
        view.bind(getItem(position), layer);
        return view;
    }
}
