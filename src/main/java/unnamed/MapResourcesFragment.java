/*
 * Fragment that lists map layer sources in five sections: tile, SQLite, WMS, ZWS and ZWS tracking.
 * Each section is a MenuEntry that pairs a list view id and a header id with a "new layer" string,
 * an icon and an adapter from a factory. refreshLayers, annotated @OnCreated, attaches each
 * adapter to its list view. It hides sections that single-server mode excludes, then installs the
 * add-layer menu listener. onResume tints the navigation bar through the shared MainActivity
 * instance.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.ViewById;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDial;
import ru.com.fendania.zulumobile.ui.widget.ExpandableHeightListView;

@FragmentLayout(resName = "fragment_map_resources")
public class MapResourcesFragment extends Fragment implements Named {
    public static final String MAP_RESOURCES_DIALOG_TAG = "mapResourcesDialog";
    /**
     * addLayerFab and allLayersView are injected by AndroidAnnotations from the layout ids named
     * in resName.
     */
    @ViewById(resName = "addLayerFAB")
    public FabSpeedDial addLayerFab;
    @ViewById(resName = "allLayersView")
    public View allLayersView;
    /**
     * The entries are built when the fragment object is created. Each factory receives whatever
     * MainActivity.instance holds at that moment.
     */
    public final MenuEntry[] layers = new MenuEntry[]{
            new BufferedSourceAdapter(this, ru.com.fendania.zulumobile.R.id.tileLayers, ru.com.fendania.zulumobile.R.id.tileLayersHeader,
                    ru.com.fendania.zulumobile.R.string.new_tile_server_layer, ru.com.fendania.zulumobile.R.drawable.icon_layer_tile_48, TileServerLayerSources.create(MainActivity.instance),
                    false),
            new SqliteLayersEntry(this, ru.com.fendania.zulumobile.R.id.sqliteLayers, ru.com.fendania.zulumobile.R.id.sqliteLayersHeader, ru.com.fendania.zulumobile.R.string.new_sqlite_layer,
                    ru.com.fendania.zulumobile.R.drawable.icon_layer_tile_48, SqliteLayerSources.create(MainActivity.instance), false),
            new ColumnedLayout(this, ru.com.fendania.zulumobile.R.id.wmsLayers, ru.com.fendania.zulumobile.R.id.wmsLayersHeader, ru.com.fendania.zulumobile.R.string.new_wms_layer,
                    ru.com.fendania.zulumobile.R.drawable.icon_layer_wms_48, DelayedInitView.create(MainActivity.instance), true),
            new ZwsLayersEntry(this, ru.com.fendania.zulumobile.R.id.zwsLayers, ru.com.fendania.zulumobile.R.id.zwsLayersHeader, ru.com.fendania.zulumobile.R.string.new_zws_layer,
                    ru.com.fendania.zulumobile.R.drawable.icon_layer_zulu_48, ContextTask.create(MainActivity.instance), true),
            new ZwsTrackingLayersEntry(this, ru.com.fendania.zulumobile.R.id.zwsTrackingLayers, ru.com.fendania.zulumobile.R.id.zwsTrackingLayersHeader,
                    ru.com.fendania.zulumobile.R.string.new_zws_tracking_layer, ru.com.fendania.zulumobile.R.drawable.icon_layer_zulu_48,
                    ZwsTrackingLayerSources.create(MainActivity.instance), true)
    };

    /**
     * Returns the fragment's own array, not a copy, so changes made by callers are seen here.
     */
    public static MenuEntry[] layersOf(MapResourcesFragment fragment) {
        return fragment.layers;
    }

    @Override
    public String getName() {
        // Returns the localized map_resources string from the fragment's resources.
        return getString(ru.com.fendania.zulumobile.R.string.map_resources);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.instance.tintNavigationBar(true);
    }

    @OnCreated
    public void refreshLayers() {
        for (MenuEntry entry : layers) {
            // Views are looked up through getActivity(), not through the fragment's own view. They
            // must already be attached to the activity when this runs.
            ExpandableHeightListView lv = getActivity().findViewById(entry.listId);
            TextView tv = getActivity().findViewById(entry.headerId);
            // Adapters are reattached on every call. Each entry keeps its single adapter.
            lv.setAdapter(entry.adapter);
            // in single server mode only entries flagged for it are shown
            boolean layersExists = ((entry.shownInSingleServerMode) || !ZuluMobileApp.isSingleServerMode());
            tv.setVisibility(layersExists ? View.VISIBLE : View.GONE);
            lv.setVisibility(layersExists ? View.VISIBLE : View.GONE);
        }
        // A new listener is installed on every call, replacing the previous one.
        addLayerFab.setMenuListener(new FabMenuListener2(this));
    }
}
