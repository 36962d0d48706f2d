/*
 * Shows one layer's name and icon in a list row; the annotated fields stay null until a subclass
 * fills them through its bindViews step.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.BindView;
import unnamed.MapLayer2;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;

@ResourceBinding2(resName = "map_contents_add_layers_item")
public class LayerListView extends RelativeLayout {

    @BindView(resName = "map_contents_layer_name") public TextView layerName;
    @BindView(resName = "map_contents_layer_icon") public ImageView icon;

    public LayerListView(Context context) {
        super(context);
    }

    /**
     * The views must already be bound. A null layer blanks the row with empty text and background
     * resource 0, which removes the background; otherwise the name shows with its first letter
     * capitalized.
     */
    public void bindLayer(MapLayer2 layer) {
        layerName.setText(
                layer == null ? "" : StringUtils.capitalizeFirst(layer.getName()));
        icon.setBackgroundResource(layer != null ? layer.getIcon() : 0);
    }

}
