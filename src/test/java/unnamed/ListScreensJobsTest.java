package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import android.database.sqlite.SQLiteDatabase;
import ru.com.fendania.zulumobile.Screen;
import ru.com.fendania.zulumobile.fragments.map.layers.EditableLayerListView;
import ru.com.fendania.zulumobile.stubs.tiles.TileStubServer;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import ru.com.fendania.zulumobile.core.tile.cache.SQLiteCache;
import java.time.Duration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.fragments.map.contents.MapContentLayerView;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDial;

@RunWith(RobolectricTestRunner.class)
public class ListScreensJobsTest {

    static Fragment open(MainActivity_ main, int navId) {
        NavigationView nav = main.findViewById(R.id.nav_drawer);
        main.onNavigationItemSelected(nav.getMenu().findItem(navId));
        TestApp.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void fabPick(FabSpeedDial fab, String title) {
        fab.fab.performClick();
        for (int i = 0; i < fab.menuItemsLayout.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) fab.menuItemsLayout.getChildAt(i);
            if (title.contentEquals(((TextView) row.getChildAt(0)).getText())) {
                row.getChildAt(0).performClick();
                TestApp.idle();
                return;
            }
        }
        fail("no fab item " + title);
    }

    /** Picks an item of the popup menu shown last (androidx PopupMenu, a list in a PopupWindow). */
    static void popupPick(int itemId) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", w);
        ListView lv = findList(w.getContentView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((MenuItem) lv.getAdapter().getItem(i)).getItemId() == itemId) {
                lv.performItemClick(null, i, i);
                TestApp.idle();
                return;
            }
        }
        fail("no popup item " + itemId);
    }

    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** Types into the latest dialog's edit field (if any) and presses OK. */
    static void confirm(String text) {
        TestApp.idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        if (text != null) {
            EditText e = findEdit(d.getWindow().getDecorView());
            e.setText(text);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText l = findEdit(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    static MapListItemView row(MapListFragment list, String mapId) {
        ListView lv = list.mapsList;
        TestApp.idle();
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            MapListItemView r = (MapListItemView) lv.getChildAt(i);
            if (r.mapDescription.mapId.equals(mapId)) return r;
        }
        return null;
    }

    static MapDescription stored(String mapId) {
        return new Select().from(MapDescription.class).where("MapId = ?", mapId).executeSingle();
    }

    static MapListFragment mapList(MainActivity_ main) {
        return (MapListFragment) open(main, R.id.navigation_item_4);
    }

    @Test
    public void mapListNewMapThenTapMakesItCurrent() {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        List<MapDescription> before = new Select().from(MapDescription.class).execute();
        fabPick(list.addMapFAB, main.getString(R.string.create_new_map));
        List<MapDescription> after = new Select().from(MapDescription.class).execute();
        assertEquals(before.size() + 1, after.size());
        String id = after.get(after.size() - 1).mapId;
        MapListItemView r = row(list, id);
        assertNotNull(r);
        assertFalse(r.nameCheckBox.isChecked());
        r.nameCheckBox.performClick();
        TestApp.idle();
        assertEquals(id, ZuluMobileApp.MC.currentMap.mapId);
        assertTrue(row(list, id).nameCheckBox.isChecked());
    }

    @Test
    public void mapListRenameThenDeleteWithConfirmation() {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        String id = MapDescription.createDefaultMap().mapId;
        row(list, id).contextButton.performClick();
        popupPick(R.id.map_edit_name);
        confirm("Rivers");
        assertEquals("Rivers", stored(id).mapName);
        assertEquals("Rivers", row(list, id).nameCheckBox.getText().toString());
        row(list, id).contextButton.performClick();
        popupPick(R.id.map_delete_map);
        confirm(null);
        assertNull(stored(id));
        assertNull(row(list, id));
    }

    @Test
    public void mapListLockAndUnlockWithPassword() {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        String id = MapDescription.createDefaultMap().mapId;
        row(list, id).contextButton.performClick();
        popupPick(R.id.map_lock);
        confirm("1234");
        assertEquals(NumberParser.hash("1234"), stored(id).mapPassword);
        assertTrue(stored(id).isLocked());
        row(list, id).contextButton.performClick();
        popupPick(R.id.map_lock);
        confirm("9999");
        assertTrue(stored(id).isLocked());
        row(list, id).contextButton.performClick();
        popupPick(R.id.map_lock);
        confirm("1234");
        assertFalse(stored(id).isLocked());
    }

    @Test
    public void mapListExportThenImportFile() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        MapDescription map = MapDescription.createDefaultMap();
        map.mapName = "Exported";
        map.save();
        list.contextBinding.notifyChanged();
        row(list, map.mapId).contextButton.performClick();
        popupPick(R.id.map_export);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals(map.mapId + ".zmmap", pick.getStringExtra(Intent.EXTRA_TITLE));
        File file = new File(main.getCacheDir(), "export.zmmap");
        file.createNewFile();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestApp.idle();
        assertTrue(file.length() > 0);
        map.delete();
        fabPick(list.addMapFAB, main.getString(R.string.import_map_file));
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestApp.idle();
        assertEquals("Exported", stored(map.mapId).mapName);
        assertNotNull(row(list, map.mapId));
    }

    // ---- map contents

    static LayerDescription tileLayer(String name, String uri) {
        LayerConfig c = LayerConfig.createDefault();
        c.name = name;
        c.uri = uri;
        LayerDescription ld = c.toLayerDescription();
        ld.saveAndNotify();
        return ld;
    }

    static MapContentsFragment2 contents(MainActivity_ main) {
        return (MapContentsFragment2) open(main, R.id.navigation_item_2);
    }

    static List<MapContentLayerView> layerRows(MapContentsFragment2 f) {
        ListView lv = f.layersView;
        TestApp.idle();
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        List<MapContentLayerView> rows = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++)
            rows.add((MapContentLayerView) find(lv.getChildAt(i), MapContentLayerView.class));
        return rows;
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View l = find(((ViewGroup) v).getChildAt(i), type);
                if (l != null) return l;
            }
        return null;
    }

    static String storedLayers() {
        return stored(ZuluMobileApp.MC.currentMap.mapId).tileLayers;
    }

    static void touch(View v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void mapContentsAddExistingLayerThenDragItToTheTop() {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        MapContentsFragment2 f = contents(main);
        int before = layerRows(f).size();
        f.addLayerButton.performClick();
        TestApp.idle();
        ExistingLayersDialogFragment add = (ExistingLayersDialogFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(1, add.adapter.getCount());
        assertEquals(ld.layerId, add.adapter.getItem(0).getLayerId());
        add.listView.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, add.addButton.getVisibility());
        add.addButton.performClick();
        TestApp.idle();
        f = (MapContentsFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
        List<MapContentLayerView> rows = layerRows(f);
        assertEquals(before + 1, rows.size());
        assertEquals(ld.layerId, rows.get(1).layer.getLayerId());
        assertTrue(storedLayers(), storedLayers().indexOf("Default-OSM") < storedLayers().indexOf(ld.layerId));
        // long press on the second row, move it above the first, release
        View second = f.layersView.getChildAt(1);
        int y = second.getTop() + second.getHeight() / 2;
        touch(f.layersView, MotionEvent.ACTION_DOWN, 20, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(f.layersView.isDragging());
        touch(f.layersView, MotionEvent.ACTION_MOVE, 20, y - second.getHeight() / 2);
        touch(f.layersView, MotionEvent.ACTION_MOVE, 20, 2);
        touch(f.layersView, MotionEvent.ACTION_UP, 20, 2);
        // the drop animation reposts itself until its time is over
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        TestApp.idle();
        assertTrue(storedLayers(), storedLayers().indexOf("Default-OSM") > storedLayers().indexOf(ld.layerId));
        assertEquals("Stub tiles", layerRows(f).get(0).nameView.getText().toString());
    }

    static MapContentLayerView layerRow(MapContentsFragment2 f, String layerId) {
        for (MapContentLayerView r : layerRows(f))
            if (r.layer.getLayerId().equals(layerId)) return r;
        return null;
    }

    /** Opens the map contents screen, the row menu of the layer, and picks the item. */
    static MapContentsFragment2 layerMenu(MainActivity_ main, String layerId, int itemId) {
        MapContentsFragment2 f = contents(main);
        layerRow(f, layerId).contextButton.performClick();
        popupPick(itemId);
        return f;
    }

    static MapLayer2 mapLayer(String layerId) throws Exception {
        for (MapLayer2 l : ZuluMobileApp.MC.requireMap().layers)
            if (l.getLayerId().equals(layerId)) return l;
        return null;
    }

    @Test
    public void mapContentsRowMenuLevelsOpacityClearDataAndDelete() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        ZuluMobileApp.MC.saveLayer(ld);
        layerMenu(main, ld.layerId, R.id.map_min_max_levels);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.minPicker)).setValue(3);
        ((NumberPicker) d.findViewById(R.id.maxPicker)).setValue(12);
        confirm(null);
        assertEquals(12, ZuluMobileApp.MC.findLayerData(ld.layerId).optInt("maxShowLevel", 0));
        assertEquals(3, mapLayer(ld.layerId).getRangeStart());
        layerMenu(main, ld.layerId, R.id.map_contents_opacity);
        ((SeekBar) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class)).setProgress(40);
        confirm(null);
        assertEquals(0.4f, ((LayerSource) mapLayer(ld.layerId)).getOpacity(), 0.001);
        layerMenu(main, ld.layerId, R.id.map_contents_clear_layer_data);
        confirm(null);
        assertNull(ZuluMobileApp.MC.findLayerData(ld.layerId));
        MapContentsFragment2 f = layerMenu(main, ld.layerId, R.id.map_contents_delete_layer);
        confirm(null);
        assertFalse(storedLayers().contains(ld.layerId));
        assertNull(layerRow(f, ld.layerId));
    }

    @Test
    public void mapContentsEditOpensTheEditorAndClearCacheEmptiesTheCache() {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        ZuluMobileApp.MC.saveLayer(ld);
        layerMenu(main, ld.layerId, R.id.map_contents_edit_layer);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TileServerLayerDialog);
        SQLiteCache cache = SQLiteCache.getInstance(NumberParser.normalizeName(ld.uri));
        cache.writeBitmap(1, 1, 1, new byte[]{1, 2, 3});
        assertTrue(cache.isReady(1, 1, 1));
        layerMenu(main, ld.layerId, R.id.map_contents_clear_cache);
        confirm(null);
        assertFalse(cache.isReady(1, 1, 1));
    }

    static LayerDescription zwsLayer(ZwsStubServer server) {
        TitledItem item = new TitledItem();
        item.setName("city:water");
        item.setTitle("Water network");
        ZwsLayer layer = new ZwsLayer(server.url(), item, new java.util.ArrayList<>(), "", "", true, false,
                TitleSource.USERNAME, 0, new ThemeSet());
        LayerDescription ld = layer.buildLayerDescription();
        ld.saveAndNotify();
        ZuluMobileApp.MC.saveLayer(ld);
        TestApp.idle();
        return ld;
    }

    @Test
    public void mapContentsHideShowAndChooseTheInfoLayer() throws Exception {
        ZwsStubServer server = new ZwsStubServer();
        server.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            LayerDescription ld = zwsLayer(server);
            MapContentsFragment2 f = contents(main);
            layerRow(f, ld.layerId).visibleCheck.performClick();
            TestApp.idle();
            assertFalse(mapLayer(ld.layerId).isVisible());
            assertTrue(storedLayers(), storedLayers().contains("{\"layerId\":\"" + ld.layerId + "\",\"active\":false}"));
            layerRow(f, ld.layerId).visibleCheck.performClick();
            TestApp.idle();
            assertTrue(mapLayer(ld.layerId).isVisible());
            layerRow(f, ld.layerId).icon.performClick();
            TestApp.idle();
            assertEquals(ld.layerId, stored(ZuluMobileApp.MC.currentMap.mapId).interactiveLayer);
            layerRow(f, ld.layerId).icon.performClick();
            TestApp.idle();
            assertNull(stored(ZuluMobileApp.MC.currentMap.mapId).interactiveLayer);
            layerMenu(main, ld.layerId, R.id.map_contents_set_info);
            assertEquals(ld.layerId, stored(ZuluMobileApp.MC.currentMap.mapId).interactiveLayer);
        } finally {
            server.stop();
        }
    }

    @Test
    public void mapContentsUpdateIntervalAndZoomToExtent() throws Exception {
        ZwsStubServer server = new ZwsStubServer();
        server.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            LayerDescription ld = zwsLayer(server);
            layerMenu(main, ld.layerId, R.id.map_contents_update_interval);
            SpinnerDialog<?> d = (SpinnerDialog<?>) ShadowDialog.getLatestDialog();
            d.spinner.setSelection(UpdateInterval.MIN_5.ordinal());
            d.findViewById(R.id.dialogOK).performClick();
            TestApp.idle();
            assertEquals(300, ((ZwsLayer) LayerDescription.getById(ld.layerId).createMapLayer()).getUpdateInterval());
            layerMenu(main, ld.layerId, R.id.map_contents_show_layer);
            TestApp.idle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MapFragment2);
            MapView view = (MapView) ZuluMobileApp.MC.getMapView();
            view.onSurfaceCreated(null, null);
            view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            android.location.Location c = new android.location.Location("");
            ZuluMobileApp.MC.getCenterGeo(c);
            // the stand-in's water network lies around 55.75 N 37.62 E
            assertEquals(55.75, c.getLatitude(), 0.02);
            assertEquals(37.62, c.getLongitude(), 0.02);
            assertTrue(ZuluMobileApp.MC.getZoomState().getZoom() > 1000);
        } finally {
            server.stop();
        }
    }

    // ---- layer library

    static MapLayersFragment library(MainActivity_ main) {
        return (MapLayersFragment) open(main, R.id.navigation_item_3);
    }

    static Fragment shown(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The library rows of one list (tileLayers, sqliteLayers, wmsLayers, ...). */
    static List<EditableLayerListView> libraryRows(MainActivity_ main, int listId) {
        ListView lv = main.findViewById(listId);
        TestApp.idle();
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, 480, lv.getMeasuredHeight());
        List<EditableLayerListView> rows = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++)
            rows.add((EditableLayerListView) lv.getChildAt(i));
        return rows;
    }

    static EditableLayerListView libraryRow(MainActivity_ main, int listId, String layerId) {
        for (EditableLayerListView r : libraryRows(main, listId))
            if (r.layer.layerId.equals(layerId)) return r;
        return null;
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestApp.idle();
        }
        TestApp.idle();
    }

    /** Back to the map, whose GL calls the test makes itself (surface created and sized). */
    static void backToMap(MainActivity_ main) {
        main.navigateToScreen(Screen.MAP);
        TestApp.idle();
        MapView view = (MapView) ZuluMobileApp.MC.getMapView();
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        TestApp.idle();
    }

    @Test
    public void libraryNewTileServerLayerIsListedAndDrawnFromItsServer() throws Exception {
        TileStubServer tiles = new TileStubServer();
        tiles.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            MapLayersFragment lib = library(main);
            fabPick(lib.addLayerFab, main.getString(R.string.new_tile_server_layer));
            TileServerLayerDialog d = (TileServerLayerDialog) shown(main);
            d.nameField.setText("Stub tiles");
            d.urlField.setText(tiles.template());
            TestApp.idle();
            assertEquals(View.VISIBLE, d.applyButton.getVisibility());
            d.applyButton.performClick();
            TestApp.idle();
            LayerDescription ld = new Select().from(LayerDescription.class).where("LayerName = ?", "Stub tiles").executeSingle();
            assertEquals(LayerDescription.URL, ld.layerType);
            assertEquals(tiles.template().replace("<z>/<x>/<y>", "3/4/2"), LayerConfig.fromLayerDescription(ld).getTileUrl(4, 2, 3));
            assertTrue(storedLayers().contains(ld.layerId));
            assertTrue(shown(main) instanceof MapLayersFragment);
            assertNotNull(libraryRow(main, R.id.tileLayers, ld.layerId));
            backToMap(main);
            await(() -> tiles.servedCount() > 0);
        } finally {
            tiles.stop();
        }
    }

    @Test
    public void libraryNewTileDatabaseLayerFromAChosenFile() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        MapLayersFragment lib = library(main);
        fabPick(lib.addLayerFab, main.getString(R.string.new_sqlite_layer));
        LayerEditFragment d = (LayerEditFragment) shown(main);
        File file = new File(main.getCacheDir(), "red.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        db.execSQL("INSERT INTO tiles VALUES (0, 0, 0, ?)", new Object[]{new byte[]{1, 2, 3}});
        db.close();
        d.rootView.findViewById(R.id.chooseFileBtn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestApp.idle();
        assertEquals("red", d.layerNameEdit.getText().toString());
        d.applyButton.performClick();
        TestApp.idle();
        LayerDescription ld = new Select().from(LayerDescription.class).where("LayerName = ?", "red").executeSingle();
        assertEquals(LayerDescription.SQLITE, ld.layerType);
        assertTrue(new File(ld.uri).isFile());
        assertTrue(storedLayers().contains(ld.layerId));
        assertNotNull(libraryRow(main, R.id.sqliteLayers, ld.layerId));
    }
}
