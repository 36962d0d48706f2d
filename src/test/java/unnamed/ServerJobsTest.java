/*
 * Drives the running app under Robolectric against a local ZWS server to check its map-server
 * jobs. These are adding ZWS and tracking layers from the layer library, redrawing after a layer
 * changes on the server, single-server login and leaving it through the work mode setting,
 * importing, refreshing and uploading maps, and the alert for each failed layer-list request. Each
 * test gets a fresh server from setUp, which then starts the main activity. The helpers chain on
 * the fragment left in the container: openAddDialog leaves an AddLayerDialog that pickLayer or
 * layerListMessage then works on. await polls so that worker threads and main-looper tasks both
 * advance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.ui.preference.WorkModePreference;
import ru.com.fendania.zulumobile.ui.settings.FragmentedSettingsActivity;

/** The map server jobs of the running program against the ZWS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * A new server is started and stopped around every test, so its request log, model, auth
     * scheme and flags never carry over between tests.
     */
    private ZwsStubServer server;
    private MainActivity_ main;

    @Before
    public void setUp() throws Exception {
        server = new ZwsStubServer();
        // Every test reads the address back through server.url() and never assumes a fixed port.
        server.start(0);
        main = TestApp.startMain().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits on the app's worker threads until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop allows at most 200 rounds of 50 ms, about 10 s. It checks the condition before
        // each sleep, so a condition that already holds costs no wait. TestApp.idle runs the
        // main-thread callbacks that background work has posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
        // One last check after the loop turns a condition still false after the final idle into a
        // "timed out" failure.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Idling first commits pending fragment transactions, so the lookup sees the fragment the last
     * click put in the container.
     */
    Fragment shown() {
        TestApp.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the layer library and picks an entry of its add menu. */
    AddLayerDialog openAddDialog(int title) {
        ListScreensJobsTest.open(main, R.id.navigation_item_3);
        MapResourcesFragment library = (MapResourcesFragment) shown();
        // The add menu entry is matched by the text of the given string resource. The dialog it
        // opens replaces the library in the container.
        ListScreensJobsTest.fabPick(library.addLayerFab, main.getString(title));
        AddLayerDialog add = (AddLayerDialog) shown();
        // The dialog is pointed at this test's server before anything is fetched from it.
        add.serverInfo.setUrl(server.url());
        return add;
    }

    /** Picks a server layer in the layer list dialog the add dialog opens. */
    void pickLayer(AddLayerDialog add, String name) throws InterruptedException {
        // The select dialog loads the layer list in the background, and its list only becomes
        // visible once loaded, hence the await below.
        add.selectLayerButton.performClick();
        ServerLayerSelectDialog select = (ServerLayerSelectDialog) shown();
        await(() -> select.layerList.getVisibility() == View.VISIBLE);
        ServerListAdapter adapter = select.adapter;
        assertEquals("layers grouped by namespace", 2, adapter.getGroupCount());
        // Every group and child is scanned, and each child whose name matches is clicked, so a
        // name found nowhere selects nothing here.
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (name.equals(adapter.getChild(g, c).getName()))
                    select.onChildClick(select.layerList, null, g, c, 0);
        // Applying closes the select dialog and hands the choice back to the add dialog. The idle
        // lets that transaction commit.
        select.getView().findViewById(R.id.fabApply).performClick();
        TestApp.idle();
    }

    /** Presses the given button of a fetch, then checks the first choice of the list dialog it opens. */
    void choose(View button) throws InterruptedException {
        button.performClick();
        // The last dialog may be an older, dismissed one, so the wait needs a showing AlertDialog
        // that the button's fetch has opened.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.choiceList);
        // Position 0 picks the first choice of the list before the positive button confirms it.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Returns the first ZwsLayer in the current map's layer order and fails the test if the map
     * has none.
     */
    static ZwsLayer zwsLayerOnMap() throws Exception {
        for (MapLayer2 l : ZuluMobileApp.MC.requireMap().layers)
            if (l instanceof ZwsLayer) return (ZwsLayer) l;
        throw new AssertionError("no ZWS layer on the map");
    }

    @Test
    public void addZwsLayerWithOptionsFromTheLayerLibrary() throws Exception {
        AddLayerDialog add = openAddDialog(R.string.new_zws_layer);
        // The caption then shows the title the server reports for city:water.
        pickLayer(add, "city:water");
        assertEquals("Water network", add.selectedLayerCaption.getText().toString());
        add.extraOptionsButton.performClick();
        ServerExtraOptionsDialog options = (ServerExtraOptionsDialog) shown();
        // Each choose takes the first entry of that option list. The expected values below are
        // those entries as JSON arrays.
        choose(options.themesButton);
        choose(options.labelsButton);
        choose(options.invisButton);
        options.getView().findViewById(R.id.fabApply).performClick();
        TestApp.idle();
        // The apply button must be visible once a layer is chosen, before it can be pressed.
        assertEquals(View.VISIBLE, add.applyButton.getVisibility());
        add.applyButton.performClick();
        ZwsLayer layer = zwsLayerOnMap();
        assertEquals("city:water", layer.getSelectedLayer());
        assertEquals(server.url(), layer.serverUrl);
        assertEquals("[\"1\"]", layer.themes.themes.get("city:water").toString());
        assertEquals("[\"10\"]", layer.themes.labels.get("city:water").toString());
        assertEquals("[\"1,0\"]", layer.themes.invisible.get("city:water").toString());
        // The layer's id must resolve to a stored LayerDescription of type ZWS.
        assertEquals(LayerDescription.ZWS, LayerDescription.getById(layer.getLayerId()).layerType);
    }

    @Test
    public void addZwsTrackingLayerFromTheLayerLibrary() throws Exception {
        AddLayerDialog add = openAddDialog(R.string.new_zws_tracking_layer);
        // The tracking variant hides the extra options button from the start.
        assertEquals(View.GONE, add.extraOptionsButton.getVisibility());
        pickLayer(add, "track:devices");
        // The first command sent to the server must carry the tracking flag.
        assertTrue(server.commandLog.get(0).contains("<Tracking>Yes</Tracking>"));
        assertEquals(View.VISIBLE, add.applyButton.getVisibility());
        add.applyButton.performClick();
        // Applying returns to the library, whose list at index 4 is expected to hold exactly the
        // new entry.
        MapResourcesFragment library = (MapResourcesFragment) shown();
        ListAdapter tracking = library.layers[4].adapter;
        assertEquals(1, tracking.getCount());
        LayerDescription d = (LayerDescription) tracking.getItem(0);
        assertEquals(LayerDescription.ZWS_TRACKING, d.layerType);
        // A ZwsLayer is built from the stored description only to read back its selected layer
        // name.
        assertEquals("track:devices", new ZwsLayer(d, 0).getSelectedLayer());
    }

    /**
     * Collects the GetMap requests on /ws from the server's log. Their count measures how many
     * tiles the app has drawn.
     */
    static List<String> getMaps(ZwsStubServer server) {
        List<String> maps = new ArrayList<>();
        for (String r : server.requests())
            if (r.startsWith("GET /ws?") && r.contains("REQUEST=GetMap")) maps.add(r);
        return maps;
    }

    @Test
    public void zwsLayerDrawnAndRefreshedByItsUpdateInterval() throws Exception {
        TestApp.zwsLayer(server, 1);
        Location well = new Location("");
        well.setLatitude(55.75);
        well.setLongitude(37.61);
        // Moving the map to a location and zoom makes the layer request tiles, which the await
        // below waits for.
        ZuluMobileApp.MC.moveToLocationZoom(well, 1 << 14);
        await(() -> getMaps(server).size() > 0);
        ZwsLayer layer = zwsLayerOnMap();
        // Waits for drawing to settle. The loop ends once the count is unchanged across a 500 ms
        // pause, or after 20 rounds. n starts at -1, so the first round never ends it.
        for (int i = 0, n = -1; i < 20 && n != getMaps(server).size(); i++) {
            n = getMaps(server).size();
            Thread.sleep(500);
            TestApp.idle();
        }
        int drawn = getMaps(server).size();
        // Bumping the layer's update count on the server is what the app's periodic check must
        // pick up as a new generation.
        server.model.layers.get("city:water").updateCount++;
        await(() -> layer.getGeneration() == server.model.layers.get("city:water").updateCount);
        // The new generation must also be written to the layer's stored description.
        assertEquals(layer.getGeneration(), LayerDescription.getById(layer.getLayerId()).generation);
        // once drawing has settled, the tiles are drawn again
        await(() -> getMaps(server).size() > drawn);
    }

    /** Opens the settings from the drawer and taps the work mode setting. */
    WorkModePreference openWorkMode() {
        // Drawer item 6 starts the settings activity. That intent is captured and built as a real
        // activity.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu()
                .findItem(R.id.navigation_item_6));
        Intent next = shadowOf(main).getNextStartedActivity();
        FragmentedSettingsActivity settings = Robolectric.buildActivity(FragmentedSettingsActivity.class, next).setup().get();
        // The settings use a framework PreferenceFragment placed in android.R.id.content.
        PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        WorkModePreference mode = (WorkModePreference) screen.findPreference("work_mode");
        ListAdapter rows = screen.getRootAdapter();
        // The row holding the work mode preference is clicked through the screen, which opens that
        // preference's dialog.
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItem(i) == mode) screen.onItemClick(null, null, i, 0);
        return mode;
    }

    /** The message of the alert shown last, or null. */
    static String alert() {
        // Returns null for a list-choice or dismissed dialog, or when the alert has no message
        // view.
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) return null;
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void singleServerModeAsksForALoginAndTheWorkModeSettingLeavesIt() throws Exception {
        // With basic auth required, the first login with a wrong password must fail.
        server.setAuthScheme("basic");
        ZuluMobileApp.setSingleServerMode(true, true);
        ListScreensJobsTest.open(main, R.id.navigation_item_3);
        SingleServerFragment login = (SingleServerFragment) shown();
        login.serverInfo.setUrl(server.url());
        login.serverInfo.setUsername("demo");
        login.serverInfo.setPassword("wrong");
        login.loginButton.performClick();
        await(() -> login.loginButton.getProgress() == -1);
        assertEquals(main.getString(R.string.auth_required), alert());
        // A failed login leaves no single server stored.
        assertNull(ZuluMobileApp.getSingleServer());

        login.serverInfo.setPassword("demo");
        login.loginButton.performClick();
        await(() -> ZuluMobileApp.getSingleServer() != null);
        assertTrue(shown() instanceof MapFragment2);
        // A successful login persists the URL under SINGLE_SERVER_URL and shows the map.
        assertEquals(server.url(), ZuluMobileApp.storage.getString2("SINGLE_SERVER_URL", null));
        assertTrue(ZuluMobileApp.isSingleServerMode());

        // settings: the work mode dialog shows the server; advanced mode ends single-server mode
        WorkModePreference mode = openWorkMode();
        assertTrue(mode.singleServerButton.isChecked());
        assertEquals(server.url(), mode.singleServerFields.getUrl());
        // Checking advanced mode and confirming with the positive button must end single-server
        // mode.
        mode.advancedButton.setChecked(true);
        ((android.app.AlertDialog) mode.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertFalse(ZuluMobileApp.isSingleServerMode());
    }

    /** The text of the snackbar shown last, or null. */
    String snackbar() {
        // Looks the snackbar text up in the decor view. It returns null when no snackbar is
        // attached.
        TextView t = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** Imports the stand-in's map "Water map" through the map list's add menu. */
    MapListFragment importServerMap() throws Exception {
        MapListFragment list = ListScreensJobsTest.mapList(main);
        ListScreensJobsTest.fabPick(list.addMapFAB, main.getString(R.string.import_map_from_server));
        BaseImportMapFragment dialog = (BaseImportMapFragment) shown();
        dialog.serverInfo.setUrl(server.url());
        dialog.fetchButton.performClick();
        // The fetch lists the server's maps in the background, and the server holds exactly one.
        await(() -> dialog.component.getCount() == 1);
        assertEquals("Water map", dialog.component.getItem(0));
        // Clicking position 0 chooses the map and makes the apply button visible.
        dialog.mapsList.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, dialog.applyButton.getVisibility());
        dialog.applyButton.performClick();
        // Both conditions are needed: the map is stored, and the dialog has closed back to the
        // list.
        await(() -> ListScreensJobsTest.stored("srv-map-1") != null && shown() == list);
        return list;
    }

    @Test
    public void importAMapFromTheServer() throws Exception {
        MapListFragment list = importServerMap();
        await(() -> main.getString(R.string.map_imported_from_server).equals(snackbar()));
        MapDescription map = ListScreensJobsTest.stored("srv-map-1");
        assertTrue(map.serverMap);
        assertEquals(server.url(), map.serverURL);
        // its ZWS layer is a server layer of the server it came from
        LayerSource layer = map.getTileLayers().get(0);
        assertEquals("city:water", ((ZwsLayer) layer).getSelectedLayer());
        assertEquals(server.url(), ((ZwsLayer) layer).getServerUrl());
        assertNotNull(ListScreensJobsTest.row(list, "srv-map-1"));
    }

    @Test
    public void refreshAServerMapFromTheServer() throws Exception {
        MapListFragment list = importServerMap();
        // Index 1 of the server's entry holds the map content with its name. Editing it there
        // gives the refresh something new to fetch.
        String[] onServer = server.model.maps.get("srv-map-1");
        onServer[1] = onServer[1].replace("Water map", "Water map 2");
        MapListItemView row = ListScreensJobsTest.row(list, "srv-map-1");
        // A map imported from a server shows a refresh button in its row.
        assertEquals(View.VISIBLE, row.refreshButton.getVisibility());
        row.refreshButton.performClick();
        await(() -> main.getString(R.string.map_updated_from_server).equals(snackbar()));
        assertEquals("Water map 2", ListScreensJobsTest.stored("srv-map-1").mapName);
    }

    @Test
    public void uploadAMapToTheServer() throws Exception {
        MapListFragment list = ListScreensJobsTest.mapList(main);
        // A default map is saved locally, and notifyChanged makes the list show its row before its
        // context menu is opened.
        MapDescription map = MapDescription.createDefaultMap();
        map.mapName = "Field map";
        map.save();
        list.contextBinding.notifyChanged();
        ListScreensJobsTest.row(list, map.mapId).contextButton.performClick();
        ListScreensJobsTest.popupPick(R.id.map_export_to_server);
        // The confirm step is given the server URL to upload to.
        ListScreensJobsTest.confirm(server.url());
        await(() -> main.getString(R.string.map_upload_complete).equals(snackbar()));
        // The server must store the upload under the same mapId.
        assertTrue(server.model.maps.get(map.mapId)[1].contains("Field map"));
    }

    /** Asks for the layer list from the add dialog shown and returns the alert's message. */
    String layerListMessage() throws Exception {
        ((AddLayerDialog) shown()).selectLayerButton.performClick();
        // The failed request shows an alert first. Once it is dismissed, the app also shows the
        // layer-list-failed snackbar.
        await(() -> alert() != null);
        String message = alert();
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> main.getString(R.string.zws_layer_list_failed).equals(snackbar()));
        // Popping the back stack makes shown() return the add dialog again, ready for the next
        // call.
        main.getSupportFragmentManager().popBackStackImmediate();
        return message;
    }

    @Test
    public void authFailureTooOldServerAndEndedDemoEachShowTheirMessage() throws Exception {
        // The dialog is opened while the server needs no auth. Each case below then changes only
        // what the server does before asking for the layer list.
        openAddDialog(R.string.new_zws_layer);
        server.setAuthScheme("basic");
        assertEquals(main.getString(R.string.auth_required), layerListMessage());
        server.setAuthScheme("none");
        server.setServerHeader("ZuluServer/10.2.0.9900");
        // The expected message is formatted with the two numbers and the full header the server
        // now sends.
        assertEquals(main.getString(R.string.server_too_old, 11, 9811, "ZuluServer/10.2.0.9900"), layerListMessage());
        server.setServerHeader("ZuluServer/11.0.0.9811");
        // Auth is off and the header is replaced, so only the expired demo is left to cause the
        // failure.
        server.demoExpired = true;
        assertEquals(main.getString(R.string.demo_mode_ended), layerListMessage());
    }
}
