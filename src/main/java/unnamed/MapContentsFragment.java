/*
 * Shows the current map's layers in a drag-sort list and lets the user add more. refreshLayers,
 * run on creation, binds the adapter to the map's layer list under the map lock. It also hides the
 * add button when the map is locked or a password is set. showAddLayerDialog opens a dialog aimed
 * at this fragment, carrying the IDs already on the map. onActivityResult reads the chosen IDs
 * back and adds a map layer for each.
 */
package unnamed;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.ui.dslv.DragSortListView;

import org.androidannotations.annotations.Bean;

@FragmentLayout(resName = "fragment_map_contents")
public class MapContentsFragment extends Fragment implements Named {
    public static final String MAP_CONTENTS_DIALOG_TAG = "mapContentsDialog";
    /**
     * Request code that links the add-layer dialog's result back to onActivityResult.
     */
    public static final int REQUEST_ADD_LAYER = 666;
    @BindView(resName = "add_layer")
    public FloatingActionButton addLayerButton;
    @Bean
    public LayerListFragment layerAdapter;
    @BindView(resName = "mapLayers")
    public DragSortListView layersView;
    /**
     * One shared observer instance, so refreshLayers can remove and re-add the same object.
     */
    public final DataSetObserver adapterObserver = new MapContentsObserver(this);

    @Override
    public String getName() {
        return getString(R.string.map_contents);
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results without data are ignored.
        if (requestCode == REQUEST_ADD_LAYER && data != null) {
            ArrayList<String> layerIds = data.getStringArrayListExtra("ru.com.fendania.zulumobile.ExistingLayersDialog.add2map");
            if (StringUtils.hasItems(layerIds)) {
                for (String layerId : layerIds) {
                    LayerDescription description = LayerDescription.getById(layerId);
                    // IDs with no LayerDescription are skipped.
                    if (description != null) {
                        this.layerAdapter.addLayer(description.createMapLayer());
                    }
                }
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        MainActivity.instance.tintNavigationBar(true);
    }

    @OnClick(resName = "add_layer")
    public void showAddLayerDialog() {
        ResultCallback5 dialog = new ResultCallback5();
        // Targeting this fragment with REQUEST_ADD_LAYER is what routes the dialog's result to
        // onActivityResult.
        dialog.setTargetFragment(this, REQUEST_ADD_LAYER);
        Bundle bundle = new Bundle();
        ArrayList<String> existingLayerIds = new ArrayList<>();
        for (MapLayer2 layer : this.layerAdapter.getLayers()) {
            existingLayerIds.add(layer.getLayerId());
        }
        bundle.putStringArrayList("ru.com.fendania.zulumobile.ExistingLayersDialog.existingLayers", existingLayerIds);
        dialog.setArguments(bundle);
        MainActivity.instance.showFragmentDialog("ExistingLayersDialog", dialog, true, false);
    }

    @OnCreated
    public void refreshLayers() {
        try {
            // requireMap throws MapNotInstantiatedException when there is no map. The catch at the
            // end then leaves the view unbound.
            TileMapLayers tileMapLayers = ZuluMobileApp.MC.requireMap();
            // The adapter receives the map's layer list while the map's lock is held.
            synchronized (tileMapLayers.lock) {
                this.layerAdapter.setLayers(tileMapLayers.layers);
                // Removing before adding keeps repeated refreshes from registering the observer
                // twice; failures of either call are ignored.
                try {
                    this.layerAdapter.unregisterDataSetObserver(this.adapterObserver);
                } catch (Throwable unused) {
                }
                try {
                    this.layerAdapter.registerDataSetObserver(this.adapterObserver);
                } catch (Throwable unused2) {
                }
                this.layersView.setAdapter(this.layerAdapter);
                MapController mapController = ZuluMobileApp.MC;
                // INVISIBLE rather than GONE keeps the button's place in the layout.
                this.addLayerButton.setVisibility((mapController.currentMap.isLocked() || ZuluMobileApp.storage.isPasswordSet()) ? View.INVISIBLE : View.VISIBLE);
                if (mapController.currentMap.isLocked() || ZuluMobileApp.storage.isPasswordSet()) {
                    // Dropping the CoordinatorLayout behavior stops it from acting on the hidden
                    // button.
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.addLayerButton.getLayoutParams();
                    layoutParams.setBehavior(null);
                    this.addLayerButton.setLayoutParams(layoutParams);
                }
            }
        } catch (MapController.MapNotInstantiatedException unused3) {
        }
    }
}
