package unnamed;

import android.widget.ListAdapter;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * The layers offered for adding to a map (ExistingLayersDialogFragment): every stored layer
 * description as a map layer, less the ones the map has.
 */
public interface LayerAdapter extends ListAdapter {

    @Override
    MapLayer2 getItem(int position);

    /** Shows every stored layer except those whose id is listed. */
    void setItems(List<String> excludedIds);

    /** Every stored layer description that makes a map layer, in storage order. */
    static List<MapLayer2> allLayers() {
        List<MapLayer2> result = new ArrayList<>();
        List<LayerDescription> descriptions = new Select().from(LayerDescription.class).execute();
        if (descriptions != null) {
            for (LayerDescription description : descriptions) {
                MapLayer2 layer = description.createMapLayer();
                if (layer != null) {
                    result.add(layer);
                }
            }
        }
        return result;
    }
}
