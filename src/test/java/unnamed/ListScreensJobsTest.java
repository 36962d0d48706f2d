/*
 * Drives the map list, map contents and layer library screens end to end under Robolectric, and
 * checks each action against the stored ActiveAndroid rows and the live map controller
 * ZuluMobileApp.MC. Each test starts the main activity with TestApp.startMain, reaches a screen
 * through open, then acts through the small helpers, most of which call TestApp.idle so that
 * posted fragment transactions, dialogs and list updates run before the next step looks. Document
 * picker intents are answered with receiveResult on the activity's shadow, and results of
 * background work are polled with await. Tests that need a stub server start it first and stop it
 * in a finally block.
 */
package unnamed;

import static ru.com.fendania.zulumobile.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.Screen;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.core.tile.cache.SQLiteCache;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.fragments.map.contents.MapContentLayerView;
import ru.com.fendania.zulumobile.fragments.map.layers.EditableLayerListView;
import ru.com.fendania.zulumobile.stubs.tiles.TileStubServer;
import ru.com.fendania.zulumobile.stubs.wms.WmsStubServer;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDial;

/**
 * The three list screens of the navigation drawer: the map list, the map contents and
 * the layer library with its add dialogs, driven as a user drives them: drawer item, add button,
 * row buttons, popup menus, dialogs, the document picker's answer. Servers are the loopback
 * stand-ins (tiles, WMS, ZWS).
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensJobsTest {

    // ---- driving the screens

    static Fragment open(MainActivity_ main, int navId) {
        // The navigation handler is called directly with the drawer's menu item, so the drawer
        // never has to be opened.
        NavigationView nav = main.findViewById(R.id.nav_drawer);
        main.onNavigationItemSelected(nav.getMenu().findItem(navId));
        // Idling commits the fragment transaction; without it, shown would still return the
        // previous screen.
        TestApp.idle();
        return shown(main);
    }

    /**
     * Callers cast this result to the screen they expect, so landing on the wrong screen fails
     * with a ClassCastException.
     */
    static Fragment shown(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the add button's menu and taps the item with that title. */
    static void fabPick(FabSpeedDial fab, String title) {
        // The tap on the main button expands the speed dial; each child of menuItemsLayout is a
        // ViewGroup whose first child is the label matched here, compared with contentEquals
        // because getText returns a CharSequence.
        fab.fab.performClick();
        for (int i = 0; i < fab.menuItemsLayout.getChildCount(); i++) {
            View label = ((ViewGroup) fab.menuItemsLayout.getChildAt(i)).getChildAt(0);
            if (title.contentEquals(((TextView) label).getText())) {
                label.performClick();
                TestApp.idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** The items of the popup menu shown last (an androidx PopupMenu: a list in a PopupWindow). */
    static ListView popup() {
        // The idle comes first, so a popup that a click has just posted is already shown when
        // Robolectric's latest popup window is read.
        TestApp.idle();
        return find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
    }

    /**
     * Returns false when the menu lacks the item; the locked-map and library delete tests use this
     * to check that an action is withheld.
     */
    static boolean popupHas(int itemId) {
        ListView items = popup();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) return true;
        return false;
    }

    static void popupPick(int itemId) {
        ListView items = popup();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // A null view with position and id both i is enough to fire the popup's item
                // listener as a tap would.
                items.performItemClick(null, i, i);
                TestApp.idle();
                return;
            }
        }
        fail("menu item not shown: " + itemId);
    }

    /** Types into the shown dialog's edit field (when text is given) and presses OK. */
    static void confirm(String text) {
        TestApp.idle();
        // The assertTrue makes the step fail when the latest dialog has already been dismissed,
        // rather than pressing a button on it.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Passing null only confirms, which is how the delete, clear and picker dialogs are
        // accepted.
        if (text != null)
            find(d.getWindow().getDecorView(), EditText.class).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** The rows of a list, laid out on a 480 px wide screen. */
    static <T extends View> List<T> rows(ListView lv, Class<T> type) {
        TestApp.idle();
        // A ListView creates no child rows until it is measured and laid out, and only for rows
        // that fit, here up to 4000 px high at an exact width of 480.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, 480, lv.getMeasuredHeight());
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++)
            rows.add(find(lv.getChildAt(i), type));
        return rows;
    }

    static void touch(View v, int action, int x, int y) {
        // Down time and event time are the same moment; the event is recycled once dispatched
        // because MotionEvent.obtain takes it from a pool.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s and idles on each turn, so that main-thread callbacks
        // posted by background work can run and make the condition true; the last idle flushes
        // whatever that work posted after it.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestApp.idle();
        }
        TestApp.idle();
    }

    /** Back on the map, whose GL calls the test makes itself (surface created and sized). */
    static void backToMap(MainActivity_ main) {
        main.navigateToScreen(Screen.MAP);
        TestApp.idle();
        MapView view = (MapView) ZuluMobileApp.MC.getMapView();
        // The renderer callbacks are called by hand with null GL and the view's own width and
        // height, then 1.5 s of looper time lets the map's delayed work run.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    static Location mapCentre() {
        // The provider name is left empty; getCenterGeo fills the location in place.
        Location c = new Location("");
        ZuluMobileApp.MC.getCenterGeo(c);
        return c;
    }

    static String snackbar(MainActivity_ main) {
        TestApp.idle();
        // Looks up Material's snackbar text view in the decor view; null when no snackbar is
        // shown.
        TextView t = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    // ---- stored state

    static MapDescription stored(String mapId) {
        // Returns null when no map has that id, which the delete test asserts.
        return new Select().from(MapDescription.class).where("MapId = ?", mapId).executeSingle();
    }

    /** The current map's stored tile layers: [{"layerId", "active"}, ...] in map order. */
    static String storedLayers() {
        // Reads the JSON from the database rather than from memory, so the assertions see what was
        // saved, in saved order.
        return stored(ZuluMobileApp.MC.currentMap.mapId).tileLayers;
    }

    static LayerDescription storedLayer(String column, Object value) {
        // The column name is spliced into the SQL, so callers pass literal column names such as
        // LayerName or LayerType.
        return new Select().from(LayerDescription.class).where(column + " = ?", value).executeSingle();
    }

    /**
     * Returns null when the layer is not on the current map; requireMap is declared to throw,
     * hence throws Exception.
     */
    static MapLayer2 mapLayer(String layerId) throws Exception {
        for (MapLayer2 l : ZuluMobileApp.MC.requireMap().layers)
            if (l.getLayerId().equals(layerId)) return l;
        return null;
    }

    /** A tile server layer in the library (not yet on a map). */
    static LayerDescription tileLayer(String name, String uri) {
        // Starts from the default layer config and persists the layer to the library only;
        // saveLayer on the controller is what puts it on the current map.
        LayerConfig c = LayerConfig.createDefault();
        c.name = name;
        c.uri = uri;
        LayerDescription ld = c.toLayerDescription();
        ld.saveAndNotify();
        return ld;
    }

    // ---- map list

    static MapListFragment mapList(MainActivity_ main) {
        // navigation_item_4 is the map list.
        return (MapListFragment) open(main, R.id.navigation_item_4);
    }

    static MapListItemView row(MapListFragment list, String mapId) {
        // Matching by mapId gives null once a map is gone, which the delete test relies on.
        for (MapListItemView r : rows(list.mapsList, MapListItemView.class))
            if (r.mapDescription.mapId.equals(mapId)) return r;
        return null;
    }

    static void mapMenu(MapListFragment list, String mapId, int itemId) {
        row(list, mapId).contextButton.performClick();
        popupPick(itemId);
    }

    @Test
    public void mapListNewMapThenATapMakesItCurrent() {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        // The count before the add lets the test check that exactly one map was created, and the
        // last row of the Select is taken as the new one.
        int before = new Select().from(MapDescription.class).execute().size();
        fabPick(list.addMapFAB, main.getString(R.string.create_new_map));
        List<MapDescription> after = new Select().from(MapDescription.class).execute();
        assertEquals(before + 1, after.size());
        String id = after.get(after.size() - 1).mapId;
        // A new map is not current until its checkbox is tapped; the tap makes it MC.currentMap
        // and checks the box.
        assertFalse(row(list, id).nameCheckBox.isChecked());
        row(list, id).nameCheckBox.performClick();
        TestApp.idle();
        assertEquals(id, ZuluMobileApp.MC.currentMap.mapId);
        assertTrue(row(list, id).nameCheckBox.isChecked());
    }

    @Test
    public void mapListRenameThenDeleteWithConfirmation() {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        String id = MapDescription.createDefaultMap().mapId;
        mapMenu(list, id, R.id.map_edit_name);
        confirm("Rivers");
        // The rename is checked both in the stored row and in the list's label.
        assertEquals("Rivers", stored(id).mapName);
        assertEquals("Rivers", row(list, id).nameCheckBox.getText().toString());
        mapMenu(list, id, R.id.map_delete_map);
        confirm(null);
        assertNull(stored(id));
        assertNull(row(list, id));
    }

    @Test
    public void mapListLockAndUnlockWithAPassword() {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        String id = MapDescription.createDefaultMap().mapId;
        mapMenu(list, id, R.id.map_lock);
        // Locking stores NumberParser.hash of the password, not the password itself.
        confirm("1234");
        assertEquals(NumberParser.hash("1234"), stored(id).mapPassword);
        mapMenu(list, id, R.id.map_lock);
        // On a locked map the lock item asks for the password to unlock: 9999 is refused and the
        // map stays locked, while 1234 unlocks it.
        confirm("9999");
        assertTrue("a wrong password leaves the map locked", stored(id).isLocked());
        mapMenu(list, id, R.id.map_lock);
        confirm("1234");
        assertFalse(stored(id).isLocked());
    }

    @Test
    public void mapListExportToAFileThenImportIt() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        MapListFragment list = mapList(main);
        MapDescription map = MapDescription.createDefaultMap();
        map.mapName = "Exported";
        map.save();
        // The name is saved behind the list's back, so the binding is notified to make the list
        // reread it before the menu opens.
        list.contextBinding.notifyChanged();
        mapMenu(list, map.mapId, R.id.map_export);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        // Export asks the picker to create a document and suggests mapId plus .zmmap as its title.
        assertEquals(map.mapId + ".zmmap", pick.getStringExtra(Intent.EXTRA_TITLE));
        File file = new File(main.getCacheDir(), "export.zmmap");
        // The file must exist before its Uri is handed back as the picker's answer.
        assertTrue(file.createNewFile());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestApp.idle();
        String json = new String(Files.readAllBytes(file.toPath()));
        // The exported JSON holds the map's name and its Default-OSM layer.
        assertTrue(json, json.contains("\"name\": \"Exported\"") && json.contains("Default-OSM"));

        // Deleting the map first makes the import the only thing that can bring it back under the
        // same mapId.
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

    static MapContentsFragment2 contents(MainActivity_ main) {
        // navigation_item_2 is the map contents screen.
        return (MapContentsFragment2) open(main, R.id.navigation_item_2);
    }

    static MapContentLayerView layerRow(MapContentsFragment2 f, String layerId) {
        for (MapContentLayerView r : rows(f.layersView, MapContentLayerView.class))
            if (r.layer.getLayerId().equals(layerId)) return r;
        return null;
    }

    /** Opens the map contents screen, the layer's row menu, and taps the item. */
    static MapContentsFragment2 layerMenu(MainActivity_ main, String layerId, int itemId) {
        // The screen is reopened on each call, so the row list reflects the state after the
        // previous action.
        MapContentsFragment2 f = contents(main);
        layerRow(f, layerId).contextButton.performClick();
        popupPick(itemId);
        return f;
    }

    @Test
    public void mapContentsAddAnExistingLayerThenDragItToTheTop() {
        MainActivity_ main = TestApp.startMain().get();
        // The layer goes to the library only and is not yet on the map.
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        MapContentsFragment2 f = contents(main);
        int before = rows(f.layersView, MapContentLayerView.class).size();
        f.addLayerButton.performClick();
        TestApp.idle();
        ExistingLayersDialogFragment add = (ExistingLayersDialogFragment) shown(main);
        // The dialog offers only library layers the current map lacks, which here is just the new
        // stub layer.
        assertEquals("only the layers the map lacks", 1, add.adapter.getCount());
        // Selecting a row makes the add button visible.
        add.listView.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, add.addButton.getVisibility());
        add.addButton.performClick();
        TestApp.idle();
        f = (MapContentsFragment2) shown(main);
        List<MapContentLayerView> rows = rows(f.layersView, MapContentLayerView.class);
        assertEquals(before + 1, rows.size());
        // The added layer becomes the second row, after Default-OSM, and is stored after it as
        // well.
        assertEquals(ld.layerId, rows.get(1).layer.getLayerId());
        assertTrue(storedLayers(), storedLayers().indexOf("Default-OSM") < storedLayers().indexOf(ld.layerId));

        // long press on the second row, move it above the first, release
        View second = f.layersView.getChildAt(1);
        // Vertical middle of the second row, where the long press lands.
        int y = second.getTop() + second.getHeight() / 2;
        touch(f.layersView, MotionEvent.ACTION_DOWN, 20, y);
        // 700 ms of looper time lets the long-press timeout fire, which puts the list into drag
        // mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(f.layersView.isDragging());
        // Moves half a row up, then to y = 2 at the very top, and releases there.
        touch(f.layersView, MotionEvent.ACTION_MOVE, 20, y - second.getHeight() / 2);
        touch(f.layersView, MotionEvent.ACTION_MOVE, 20, 2);
        touch(f.layersView, MotionEvent.ACTION_UP, 20, 2);
        // the drop animation reposts itself until its time is over
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        TestApp.idle();
        // After the drop the stored order is reversed and the stub layer is the first row.
        assertTrue(storedLayers(), storedLayers().indexOf("Default-OSM") > storedLayers().indexOf(ld.layerId));
        assertEquals("Stub tiles", rows(f.layersView, MapContentLayerView.class).get(0).nameView.getText().toString());
    }

    @Test
    public void mapContentsRowMenuLevelsOpacityClearDataAndDelete() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        // saveLayer adds the library layer to the current map, so it gets a row in the contents.
        ZuluMobileApp.MC.saveLayer(ld);
        layerMenu(main, ld.layerId, R.id.map_min_max_levels);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.minPicker)).setValue(3);
        ((NumberPicker) d.findViewById(R.id.maxPicker)).setValue(12);
        confirm(null);
        // The maximum is read back from the layer data's maxShowLevel entry (0 when missing),
        // while the minimum shows as the live layer's range start.
        assertEquals(12, ZuluMobileApp.MC.findLayerData(ld.layerId).optInt("maxShowLevel", 0));
        assertEquals(3, mapLayer(ld.layerId).getRangeStart());

        layerMenu(main, ld.layerId, R.id.map_contents_opacity);
        // A progress of 40 becomes an opacity of 0.4, so progress is read as a percentage.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class).setProgress(40);
        confirm(null);
        assertEquals(0.4f, ((LayerSource) mapLayer(ld.layerId)).getOpacity(), 0.001);

        layerMenu(main, ld.layerId, R.id.map_contents_clear_layer_data);
        confirm(null);
        // After clearing, the controller has no layer data for the layer at all.
        assertNull(ZuluMobileApp.MC.findLayerData(ld.layerId));

        MapContentsFragment2 f = layerMenu(main, ld.layerId, R.id.map_contents_delete_layer);
        confirm(null);
        // Deletion removes the layer from the map's stored JSON and from the list.
        assertFalse(storedLayers().contains(ld.layerId));
        assertNull(layerRow(f, ld.layerId));
    }

    @Test
    public void mapContentsEditOpensTheEditorAndClearCacheEmptiesTheCache() {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        ZuluMobileApp.MC.saveLayer(ld);
        layerMenu(main, ld.layerId, R.id.map_contents_edit_layer);
        assertTrue(shown(main) instanceof TileServerLayerDialog);
        // The cache instance is found by the layer's normalised uri; a three-byte tile is written
        // at (1, 1, 1) so the clear has something to remove.
        SQLiteCache cache = SQLiteCache.getInstance(NumberParser.normalizeName(ld.uri));
        cache.writeBitmap(1, 1, 1, new byte[]{1, 2, 3});
        assertTrue(cache.hasTile(1, 1, 1));
        layerMenu(main, ld.layerId, R.id.map_contents_clear_cache);
        confirm(null);
        assertFalse(cache.hasTile(1, 1, 1));
    }

    @Test
    public void mapContentsHideShowAndChooseTheInfoLayer() throws Exception {
        ZwsStubServer server = new ZwsStubServer();
        server.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            // The ZWS layer from TestApp sits on the current map, as the storedLayers checks below
            // show.
            LayerDescription ld = TestApp.zwsLayer(server, 0);
            MapContentsFragment2 f = contents(main);
            // Unticking hides the live layer and stores it with active false.
            layerRow(f, ld.layerId).visibleCheck.performClick();
            TestApp.idle();
            assertFalse(mapLayer(ld.layerId).isVisible());
            // The stored entry is compact JSON with no spaces, so the exact fragment can be
            // searched for.
            assertTrue(storedLayers(), storedLayers().contains("{\"layerId\":\"" + ld.layerId + "\",\"active\":false}"));
            layerRow(f, ld.layerId).visibleCheck.performClick();
            TestApp.idle();
            assertTrue(mapLayer(ld.layerId).isVisible());

            // a tap on the icon chooses the info layer, a second tap clears it; the menu chooses it too
            layerRow(f, ld.layerId).icon.performClick();
            TestApp.idle();
            assertEquals(ld.layerId, stored(ZuluMobileApp.MC.currentMap.mapId).interactiveLayer);
            layerRow(f, ld.layerId).icon.performClick();
            TestApp.idle();
            assertNull(stored(ZuluMobileApp.MC.currentMap.mapId).interactiveLayer);
            // The menu item sets the info layer directly; it is asserted after one use only.
            layerMenu(main, ld.layerId, R.id.map_contents_set_info);
            assertEquals(ld.layerId, stored(ZuluMobileApp.MC.currentMap.mapId).interactiveLayer);
        } finally {
            server.stop();
        }
    }

    @Test
    public void mapContentsUpdateIntervalAndZoomToTheLayersExtent() throws Exception {
        ZwsStubServer server = new ZwsStubServer();
        server.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            LayerDescription ld = TestApp.zwsLayer(server, 0);
            layerMenu(main, ld.layerId, R.id.map_contents_update_interval);
            // The interval dialog is a SpinnerDialog, not an AlertDialog, so it is confirmed
            // through its own dialogOK view instead of confirm.
            SpinnerDialog<?> d = (SpinnerDialog<?>) ShadowDialog.getLatestDialog();
            // Uses the enum's ordinal as the spinner position, so spinner order matches
            // UpdateInterval's declaration order.
            d.spinner.setSelection(UpdateInterval.MIN_5.ordinal());
            d.findViewById(R.id.dialogOK).performClick();
            TestApp.idle();
            // 300 is five minutes in seconds, read from a fresh layer built from the stored
            // description.
            assertEquals(300, ((ZwsLayer) LayerDescription.getById(ld.layerId).createMapLayer()).getUpdateInterval());

            layerMenu(main, ld.layerId, R.id.map_contents_show_layer);
            // Show layer switches to the map screen, and backToMap lets it move to the layer's
            // extent.
            assertTrue(shown(main) instanceof MapFragment2);
            backToMap(main);
            // the stand-in's water network lies around 55.75 N 37.62 E
            assertEquals(55.75, mapCentre().getLatitude(), 0.02);
            assertEquals(37.62, mapCentre().getLongitude(), 0.02);
            // A zoom value above 1000 shows that the map zoomed in on the extent rather than
            // staying zoomed out.
            assertTrue(ZuluMobileApp.MC.getZoomState().getZoom() > 1000);
        } finally {
            server.stop();
        }
    }

    // ---- layer library

    static MapLayersFragment library(MainActivity_ main) {
        // navigation_item_3 is the layer library.
        return (MapLayersFragment) open(main, R.id.navigation_item_3);
    }

    /** The row of the layer in one of the library's lists (tileLayers, sqliteLayers, wmsLayers, ...). */
    static EditableLayerListView libraryRow(MainActivity_ main, int listId, String layerId) {
        // The library keeps one list per layer kind, chosen by view id; null when the layer is not
        // in that list.
        for (EditableLayerListView r : rows(main.findViewById(listId), EditableLayerListView.class))
            if (r.layer.layerId.equals(layerId)) return r;
        return null;
    }

    static WMSLayerItem wmsRow(WmsLayerDialog d, String title) {
        // Null when the row is not laid out, as happens to the children of a collapsed node.
        for (WMSLayerItem r : rows(d.layerList, WMSLayerItem.class))
            if (title.contentEquals(r.titleView.getText())) return r;
        return null;
    }

    /** Opens the WMS dialog from the library's add menu and fetches the server's capabilities. */
    static WmsLayerDialog wmsDialog(MainActivity_ main, String url) throws InterruptedException {
        fabPick(library(main).addLayerFab, main.getString(R.string.new_wms_layer));
        WmsLayerDialog d = (WmsLayerDialog) shown(main);
        d.serverInfo.serverUrlEdit.setText(url);
        // The capabilities arrive in the background, so the dialog waits for the layer list
        // adapter to have rows.
        d.fetchButton.performClick();
        await(() -> d.layerList.getAdapter() != null && d.layerList.getAdapter().getCount() > 0);
        return d;
    }

    @Test
    public void libraryListsEachKindOfLayerUnderItsOwnHeader() throws Exception {
        ZwsStubServer server = new ZwsStubServer();
        server.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            LayerDescription tile = tileLayer("Tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
            LayerDescription zws = TestApp.zwsLayer(server, 0);
            // A tracking layer with the same uri as the ZWS layer, differing only in layerType,
            // must be listed under the tracking header and not under the ZWS one.
            LayerDescription tracking = new LayerDescription();
            tracking.layerId = "tracking";
            tracking.layerName = "Tracks";
            tracking.layerType = LayerDescription.ZWS_TRACKING;
            tracking.uri = zws.uri;
            tracking.saveAndNotify();
            library(main);
            assertNotNull(libraryRow(main, R.id.tileLayers, tile.layerId));
            assertNotNull(libraryRow(main, R.id.zwsLayers, zws.layerId));
            assertNotNull(libraryRow(main, R.id.zwsTrackingLayers, tracking.layerId));
            assertNull(libraryRow(main, R.id.zwsLayers, tracking.layerId));
            assertNull(libraryRow(main, R.id.tileLayers, zws.layerId));
            // No WMS or database layer was created, so those lists lay out no rows.
            assertTrue(rows(main.findViewById(R.id.wmsLayers), View.class).isEmpty());
            assertTrue(rows(main.findViewById(R.id.sqliteLayers), View.class).isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void libraryNewTileServerLayerIsListedAndDrawnFromItsServer() throws Exception {
        TileStubServer tiles = new TileStubServer();
        tiles.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            fabPick(library(main).addLayerFab, main.getString(R.string.new_tile_server_layer));
            TileServerLayerDialog d = (TileServerLayerDialog) shown(main);
            d.nameField.setText("Stub tiles");
            // the OpenStreetMap model: a bare server address gets the /<z>/<x>/<y>.png path
            d.modelSpinner.setSelection(d.modelAdapter.positionOf(MapTileSource.OSM));
            TestApp.idle();
            // Choosing the OSM model fills in its default address, which the test then replaces
            // with the stub's base url.
            assertEquals("http://a.tile.openstreetmap.org/", d.urlField.getText().toString());
            d.urlField.setText(tiles.baseUrl());
            // rows counted up from the bottom edge
            d.latDirSpinner.setSelection(d.latDirAdapter.positionOf(LatDirection.LatUp));
            TestApp.idle();
            // The apply button becomes visible once name, address and row direction are set.
            assertEquals(View.VISIBLE, d.applyButton.getVisibility());
            d.applyButton.performClick();
            TestApp.idle();
            LayerDescription ld = storedLayer("LayerName", "Stub tiles");
            assertEquals(LayerDescription.URL, ld.layerType);
            // Arguments are (x, y, zoom): at zoom 3 there are 8 rows, and with rows counted from
            // the bottom y = 2 becomes 8 - 1 - 2 = 5, giving /3/4/5.png.
            assertEquals(tiles.baseUrl() + "/3/4/5.png", LayerConfig.fromLayerDescription(ld).getTileUrl(4, 2, 3));
            // Applying also puts the layer on the current map and returns to the library.
            assertTrue(storedLayers().contains(ld.layerId));
            assertTrue(shown(main) instanceof MapLayersFragment);
            assertNotNull(libraryRow(main, R.id.tileLayers, ld.layerId));
            backToMap(main);
            // At least one tile fetched by the stub shows that drawing the map asks the layer's
            // server.
            await(() -> tiles.servedCount() > 0);
        } finally {
            tiles.stop();
        }
    }

    @Test
    public void libraryNewTileDatabaseLayerFromAChosenFile() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        fabPick(library(main).addLayerFab, main.getString(R.string.new_sqlite_layer));
        LayerEditFragment d = (LayerEditFragment) shown(main);
        File file = new File(main.getCacheDir(), "red.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A minimal tile database: a tiles table with one three-byte tile at zoom 0, closed before
        // it is picked.
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        db.execSQL("INSERT INTO tiles VALUES (0, 0, 0, ?)", new Object[]{new byte[]{1, 2, 3}});
        db.close();
        d.rootView.findViewById(R.id.chooseFileBtn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> d.filePathEdit.length() > 0); // the file is copied off the main thread
        // The layer name defaults to the file name without its extension.
        assertEquals("red", d.layerNameEdit.getText().toString());
        d.applyButton.performClick();
        TestApp.idle();
        LayerDescription ld = storedLayer("LayerName", "red");
        assertEquals(LayerDescription.SQLITE, ld.layerType);
        // The layer points at a copy in app storage, not at the picked file.
        assertTrue("a copy in the app's storage", new File(ld.uri).isFile() && !ld.uri.equals(file.getCanonicalPath()));
        assertTrue(storedLayers().contains(ld.layerId));
        assertNotNull(libraryRow(main, R.id.sqliteLayers, ld.layerId));
    }

    @Test
    public void libraryNewWmsLayerFromItsCapabilitiesIsDrawnWithGetMap() throws Exception {
        WmsStubServer wms = new WmsStubServer();
        wms.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            // serviceUrl(false) gives the stub's default service; the later test passes true to
            // get the 1.1.1 one.
            WmsLayerDialog d = wmsDialog(main, wms.serviceUrl(false));
            // The first request the stub records is the capabilities request.
            assertTrue(wms.requests().get(0), wms.requests().get(0).contains("REQUEST=GetCapabilities"));
            // The name field starts with the service's title from the capabilities.
            assertEquals("Stand-in WMS", d.layerNameField.getText().toString());
            // the tree: collapsing City hides its Parks and Buildings
            wmsRow(d, "City").collapseView.performClick();
            assertNull(wmsRow(d, "Parks"));
            wmsRow(d, "City").collapseView.performClick();
            wmsRow(d, "Parks").showCheckBox.setChecked(true);
            wmsRow(d, "Parks").queryCheckBox.setChecked(true);
            // The feature info format is chosen by its index in the presenter's list of formats.
            d.featureInfoFormatSpinner.setSelection(d.presenter.getFeatureInfoFormats().indexOf("text/html"));
            TestApp.idle();
            d.layerNameField.setText("Parks");
            d.applyButton.performClick();
            TestApp.idle();
            LayerDescription ld = storedLayer("LayerName", "Parks");
            assertEquals(LayerDescription.WMS, ld.layerType);
            // The chosen format is stored with the layer and read back through WmsServer.
            assertEquals("text/html", WmsServer.fromLayerDescription(ld).getSelFeatureInfo());
            assertNotNull(libraryRow(main, R.id.wmsLayers, ld.layerId));
            assertTrue(storedLayers().contains(ld.layerId));
            backToMap(main);
            // Map requests name the layer as parks, while the tree shows the title Parks.
            await(() -> wms.requests().stream().anyMatch(r -> r.contains("REQUEST=GetMap") && r.contains("LAYERS=parks")));
        } finally {
            wms.stop();
        }
    }

    @Test
    public void libraryDeletesOnlyALayerNoMapUses() {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription used = tileLayer("Used", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        ZuluMobileApp.MC.saveLayer(used);
        // A different port keeps this uri distinct from the used layer's.
        LayerDescription unused = tileLayer("Unused", "http://127.0.0.1:2/<z>/<x>/<y>.png");
        library(main);
        libraryRow(main, R.id.tileLayers, used.layerId).contextButton.performClick();
        // A layer that a map uses gets no delete item, while the unused one does.
        assertFalse(popupHas(R.id.map_contents_delete_layer));
        libraryRow(main, R.id.tileLayers, unused.layerId).contextButton.performClick();
        popupPick(R.id.map_contents_delete_layer);
        confirm(null);
        assertNull(LayerDescription.getById(unused.layerId));
        assertNull(libraryRow(main, R.id.tileLayers, unused.layerId));
        assertNotNull(LayerDescription.getById(used.layerId));
    }

    @Test
    public void libraryEditsATileServerLayerAndClearsItsCache() {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        library(main);
        libraryRow(main, R.id.tileLayers, ld.layerId).contextButton.performClick();
        popupPick(R.id.map_contents_edit_layer);
        TileServerLayerDialog d = (TileServerLayerDialog) shown(main);
        // The editor opens with the stored uri, placeholders included.
        assertEquals("http://127.0.0.1:1/<z>/<x>/<y>.png", d.urlField.getText().toString());
        d.nameField.setText("Renamed tiles");
        // the {z}/{x}/{y} form is a template too: no OSM path is appended to it
        d.urlField.setText("http://127.0.0.1:3/{z}/{x}/{y}.png");
        d.applyButton.performClick();
        TestApp.idle();
        LayerDescription edited = LayerDescription.getById(ld.layerId);
        assertEquals("Renamed tiles", edited.layerName);
        // Arguments are (x, y, zoom) with rows counted from the top, so (1, 0, 2) gives 2/1/0.
        assertEquals("http://127.0.0.1:3/2/1/0.png", LayerConfig.fromLayerDescription(edited).getTileUrl(1, 0, 2));
        assertEquals("Renamed tiles", libraryRow(main, R.id.tileLayers, ld.layerId).layerName.getText().toString());

        // The cache is looked up by the edited uri, so the clear acts on the cache of the layer's
        // new address.
        SQLiteCache cache = SQLiteCache.getInstance(NumberParser.normalizeName(edited.uri));
        cache.writeBitmap(1, 1, 1, new byte[]{1, 2, 3});
        libraryRow(main, R.id.tileLayers, ld.layerId).contextButton.performClick();
        popupPick(R.id.map_contents_clear_cache);
        confirm(null);
        assertFalse(cache.hasTile(1, 1, 1));
    }

    // ---- rules and error paths

    @Test
    public void theContentsOfALockedMapCanBeNeitherReorderedNorEdited() {
        MainActivity_ main = TestApp.startMain().get();
        LayerDescription ld = tileLayer("Stub tiles", "http://127.0.0.1:1/<z>/<x>/<y>.png");
        ZuluMobileApp.MC.saveLayer(ld);
        MapDescription map = ZuluMobileApp.MC.currentMap;
        // The map is locked by storing the hash directly, bypassing the lock dialog.
        map.mapPassword = NumberParser.hash("1234");
        map.saveAndNotify();
        String before = storedLayers();
        MapContentsFragment2 f = contents(main);
        // On a locked map the add button is hidden, and the row menu lacks delete and edit.
        assertNotEquals(View.VISIBLE, f.addLayerButton.getVisibility());
        layerRow(f, ld.layerId).contextButton.performClick();
        assertFalse(popupHas(R.id.map_contents_delete_layer));
        assertFalse(popupHas(R.id.map_contents_edit_layer));
        View second = f.layersView.getChildAt(1);
        // A press 5 px inside the second row, held past the long-press time, still starts no drag.
        touch(f.layersView, MotionEvent.ACTION_DOWN, 20, second.getTop() + 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(f.layersView.isDragging());
        touch(f.layersView, MotionEvent.ACTION_UP, 20, 2);
        // The stored layer order is the same as before the attempts.
        assertEquals(before, storedLayers());
    }

    @Test
    public void aChosenFileThatIsNoTileDatabaseIsRefused() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        fabPick(library(main).addLayerFab, main.getString(R.string.new_sqlite_layer));
        LayerEditFragment d = (LayerEditFragment) shown(main);
        File file = new File(main.getCacheDir(), "notes.sqlite");
        // Plain text under a .sqlite name, which is no database at all.
        Files.write(file.toPath(), "not a database".getBytes());
        d.rootView.findViewById(R.id.chooseFileBtn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> d.filePathEdit.length() > 0);
        d.applyButton.performClick();
        // Applying shows the not_a_tile_database snackbar, stores no database layer and leaves the
        // editor on screen.
        assertEquals(main.getString(R.string.not_a_tile_database), snackbar(main));
        assertNull(storedLayer("LayerType", LayerDescription.SQLITE));
        assertSame(d, shown(main));
    }

    @Test
    public void aWms111ServerIsAskedInItsOwnVersionAndItsExtentIsWhereZoomToLayerGoes() throws Exception {
        WmsStubServer wms = new WmsStubServer();
        wms.start(0);
        try {
            MainActivity_ main = TestApp.startMain().get();
            // serviceUrl(true) selects the stub's 1.1.1 service, as the VERSION check below
            // confirms.
            WmsLayerDialog d = wmsDialog(main, wms.serviceUrl(true));
            wmsRow(d, "Water").showCheckBox.setChecked(true);
            d.applyButton.performClick();
            TestApp.idle();
            backToMap(main);
            await(() -> wms.requests().stream().anyMatch(r -> r.contains("REQUEST=GetMap") && r.contains("LAYERS=water")));
            String getMap = wms.requests().stream().filter(r -> r.contains("REQUEST=GetMap")).findFirst().get();
            // In WMS 1.1.1 the projection parameter is SRS, not the CRS of 1.3.0, and here it is
            // Web Mercator, EPSG:3857.
            assertTrue(getMap, getMap.contains("VERSION=1.1.1") && getMap.contains("SRS=EPSG:3857"));

            // the LatLonBoundingBox of 1.1.1: the water layer lies around 55.74 N 37.60 E
            layerMenu(main, storedLayer("LayerType", LayerDescription.WMS).layerId, R.id.map_contents_show_layer);
            backToMap(main);
            // The tolerance is 0.03 degrees because the extent comes from the capabilities'
            // bounding box.
            assertEquals(55.74, mapCentre().getLatitude(), 0.03);
            assertEquals(37.60, mapCentre().getLongitude(), 0.03);
        } finally {
            wms.stop();
        }
    }
}
