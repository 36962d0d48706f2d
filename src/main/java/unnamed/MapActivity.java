package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDial;

/**
 * The map list screen: every stored map as a row (MapListItemView), and an add button whose menu
 * creates a new map, imports a map file or imports a map from a server. MapListFragment is its
 * generated companion.
 */
@FragmentLayout(resName = "fragment_map_list")
public class MapActivity extends Fragment implements Named {
    public static final String IMPORT_MAP_DIALOG_TAG = "importMapDialog";

    @BindView(resName = "maps")
    public ListView mapsList;

    @BindView(resName = "addMapFAB")
    public FabSpeedDial addMapFAB;

    /** The content dimmed while the add menu is open. */
    @BindView(resName = "maps")
    public View overlayView;

    /** The maps adapter, set by the companion. */
    public MapListAdapter contextBinding;

    @Override
    public String getName() {
        return getString(R.string.map_list);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (contextBinding != null) {
            contextBinding.register();
        }
    }

    @Override
    public void onStop() {
        if (contextBinding != null) {
            contextBinding.unregister();
        }
        super.onStop();
    }

    @OnCreated
    public void refreshList() {
        contextBinding.reload();
        mapsList.setAdapter(contextBinding);
        addMapFAB.setMenuListener(new FabMenuListener(this));
    }

    /** Adds a map with the default layer and a new id; it does not become current. */
    public void createNewMap() {
        MapDescription.createDefaultMap();
        contextBinding.notifyChanged();
    }

    /** Lets the user pick a map file (.zmmap) and stores the map in it. */
    public void importMap() {
        MainActivity.instance.launchDocumentPicker(this::importMapFile, true, "*/*", null);
    }

    public final void importMapFile(Uri uri) {
        MapDescription map = MapDescription.importFromFile(uri, MainActivity.instance.getContentResolver());
        if (map == null) {
            MainActivity.instance.showErrorSnackbarRes(R.string.map_import_failed);
        } else {
            contextBinding.notifyChanged();
            MainActivity.instance.showInfoSnackbarRes(R.string.map_imported);
        }
    }

    /** Opens the dialog that lists the maps of a map server and imports one. */
    public void importZSMap() {
        MainActivity.instance.showFragmentDialog(IMPORT_MAP_DIALOG_TAG, ImportMapFragment.createBuilder().build(), true, false);
    }
}
