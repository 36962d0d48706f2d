package ru.com.fendania.zulumobile.fragments.map.contents;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BindView;
import unnamed.MapLayer;
import unnamed.ResourceBinding;
import unnamed.StringUtils;

@ResourceBinding(resName = "map_contents_add_layers_item")
public class LayerListView extends RelativeLayout {

    @BindView(resName = "map_contents_layer_name") public TextView layerName;
    @BindView(resName = "map_contents_layer_icon") public ImageView icon;

    public LayerListView(Context context) {
        super(context);
    }

    /**
     * A null layer blanks the name, and resource id 0 clears the icon background; the views must
     * be bound before this call.
     */
    public void bindLayer(MapLayer layer) {
        layerName.setText(
                layer == null ? "" : StringUtils.capitalizeFirst(layer.getName()));
        icon.setBackgroundResource(layer != null ? layer.getIcon() : 0);
    }

}
