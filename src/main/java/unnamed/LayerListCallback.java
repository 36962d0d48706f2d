/*
 * Receives the server's layer and namespace lists and shows them on the main thread in the
 * dialog's expandable list. Every namespace group is expanded, and the layer the dialog holds as
 * selected is checked.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * Fills the server layer dialog with the layers the server listed, grouped by namespace, and
 * selects the layer the dialog was opened with. A failure leaves the list hidden and says why.
 */
public class LayerListCallback implements BatchResultCallback {
    public final ServerLayerSelectDialog dialog;

    public LayerListCallback(ServerLayerSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResults(boolean success, List<TitledItem> layers, List<TitledItem> namespaces, int statusCode,
                          String serverHeader) {
        // show touches views, so it is posted through TokenizedMainHandler rather than run on the
        // calling thread.
        TokenizedMainHandler.post(() -> show(success, layers, namespaces));
    }

    public final void show(boolean success, List<TitledItem> layers, List<TitledItem> namespaces) {
        ExpandableListView list = dialog.layerList;
        // Without a list or an adapter there is nothing to fill, so the results are dropped.
        if (list == null || dialog.adapter == null) {
            return;
        }
        if (!success) {
            if (MainActivity.instance != null) {
                MainActivity.instance.showErrorSnackbarRes(R.string.zws_layer_list_failed);
            }
            return;
        }
        dialog.adapter.setData(layers, namespaces);
        list.setVisibility(View.VISIBLE);
        // Every group is expanded, so all layers are visible without extra taps.
        for (int i = 0; i < dialog.adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
        TitledItem selected = ServerLayerSelectDialog.getSelectedLayer(dialog);
        if (selected != null && selected.getName() != null) {
            // The server name is mapped to a packed group/child position, which is stored in the
            // dialog. setItemChecked needs a flat index, so the packed position is converted
            // first.
            long position = dialog.adapter.getPackedPositionForServer(selected.getName());
            ServerLayerSelectDialog.setSelectedPosition(dialog, position);
            list.setItemChecked(list.getFlatListPosition(position), true);
        }
    }
}
