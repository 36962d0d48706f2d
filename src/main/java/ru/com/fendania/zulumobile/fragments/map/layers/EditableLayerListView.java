/*
 * Shows a layer resource's name and icon in a row and offers a popup menu to delete, edit or clear
 * the cache of that layer. bindLayer stores the LayerDescription that all later actions use. Menu
 * clicks come back through EditableLayerMenuListener.
 */
package ru.com.fendania.zulumobile.fragments.map.layers;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

import unnamed.BindView;
import unnamed.LayerSource;
import unnamed.MapLayer2;
import unnamed.OnClick;
import unnamed.PopupMenuHelper;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;

@ResourceBinding2(resName = "map_resources_layer_item")
public class EditableLayerListView extends RelativeLayout {

    @BindView(resName = "map_contents_layer_name") public TextView layerName;
    @BindView(resName = "map_contents_layer_icon") public ImageView icon;
    @BindView(resName = "map_context") public Button contextButton;

    public LayerDescription layer;

    public EditableLayerListView(Context context) {
        super(context);
    }

    /**
     * Only the map layer supplies the name and icon, so a null map layer blanks the row but still
     * keeps the description for the actions.
     */
    public void bindLayer(LayerDescription description, MapLayer2 layer) {
        this.layer = description;
        layerName.setText(
                layer == null ? "" : StringUtils.capitalizeFirst(layer.getName()));
        icon.setBackgroundResource(layer != null ? layer.getIcon() : 0);
    }

    public void clearCache() {
        if (layer != null) ZuluMobileApp.MC.confirmDropCache(layer);
    }

    /**
     * Unlike clearCache, this needs a non-null layer. A layer assigned to a map is refused with an
     * error; otherwise deletion waits for the user to confirm.
     */
    public void confirmDelete() {
        if (layer.isAssignedToMap()) {
            MainActivity.instance.showErrorByResId(R.string.delete_used_layer);
        } else {
            MainActivity.instance.showConfirm(getContext().getString(R.string.delete_layer_title, layer.layerName),
                    getContext().getString(R.string.delete_layer_resource_message), () -> deleteLayer());
        }
    }

    public final void deleteLayer() {
        // The cache is cleared through the active renderer first, and any failure is swallowed so
        // that the delete and the listener notification still run.
        if (layer.isCacheable()) {
            try {
                ((LayerSource) layer.createMapLayer()).getActiveRenderer().clear();
            } catch (Throwable e) {}
        }
        layer.delete();
        ((ListenerRegistry.LayersListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onLayersChanged();
    }

    public void openEditor() {
        ZuluMobileApp.MC.editLayer(layer);
    }

    @OnClick(resName = "map_context")
    public void showLayerMenu() {
        PopupMenuHelper menuHelper = PopupMenuHelper.create(R.menu.map_resources_layer_more,
                getContext(), contextButton);
        // Delete is hidden for map-assigned layers, matching the refusal in confirmDelete; edit
        // and clear-cache show only when the layer allows them.
        menuHelper.setItemVisible(R.id.map_contents_delete_layer, !layer.isAssignedToMap());
        menuHelper.setItemVisible(R.id.map_contents_edit_layer, layer.isEditable());
        menuHelper.setItemVisible(R.id.map_contents_clear_cache, layer.isCacheable());
        menuHelper.setOnItemClickListener(new EditableLayerMenuListener(this, null));
        menuHelper.show();
    }

}
