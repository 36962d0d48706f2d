/*
 * Robolectric tests that drive the map screen's tools the way a user would, checking their effects
 * on the app and on local servers: ZwsStubServer for the ZWS layer and TileStubServer for the
 * downloader. Each test optionally starts a server, launches the main activity through TestApp and
 * then simulates menu clicks, touches, key presses and map moves. Much of the app's work runs off
 * the main thread, so the helpers poll (await, center) while idling the main looper instead of
 * asserting at once. Results are read from the server's model under its lock, from the tool's mode
 * and panels, and from dialogs found through ShadowDialog. tearDown waits until the server has
 * stopped receiving requests before it stops the servers and the GPS service.
 */
package unnamed;

import static ru.com.fendania.zulumobile.TestApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.gps.GPSService_;
import ru.com.fendania.zulumobile.core.tools.nt.ElementKind;
import ru.com.fendania.zulumobile.core.tools.nt.NetworkFindTool;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ToolMode;
import ru.com.fendania.zulumobile.core.tools.zwsedit.TypeSelectionPanel;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ZwsEditTool;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.stubs.tiles.TileStubServer;
import ru.com.fendania.zulumobile.stubs.zws.ZwsModel;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.utils.PointD;

/**
 * The map tools, driven from the map screen: the mode button's tool menu, the ZWS edit
 * tool against ZwsStubServer (wells 1-3 joined by pipes 4 and 5, district 6; well 2 is closed),
 * the network searches, the ruler and the area download against TileStubServer.
 */
@RunWith(RobolectricTestRunner.class)
public class MapToolsJobsTest {

    /**
     * Created only by startWithLayer and replaced on each call; it stays null in tests that never
     * call it, which tearDown checks.
     */
    private ZwsStubServer server;
    private TileStubServer tiles;
    /**
     * Built only by the GPS test; tearDown shuts the service down when it is set.
     */
    private ServiceController<GPSService_> gps;
    /**
     * Both fields are reassigned by every start(), and main must also be refreshed by hand after
     * controller.recreate().
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;

    @After
    public void tearDown() throws InterruptedException {
        // the app's last requests are answered before the server stops: an answer that fails after the test
        // would show its error in the next one
        for (int n = -1; server != null && n != server.requestCount(); TestApp.idle()) {
            // n starts at -1, so the loop always runs at least once. It ends only when the request
            // count is the same before and after a 300 ms sleep and an idle, meaning no request
            // arrived during that pause.
            n = server.requestCount();
            Thread.sleep(300);
        }
        // The servers are stopped only after the wait above, and each is skipped when its test
        // never created it.
        if (server != null) server.stop();
        if (tiles != null) tiles.stop();
        if (gps != null) gps.get().shutdown();
    }

    // ---- driving the screen ----

    private MapFragment2 screen() {
        // The map fragment sits in R.id.container; the cast fails if another fragment replaced it
        // there.
        return (MapFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void start() {
        // Every helper that reads main or screen() needs this to have run first; a second call
        // replaces both fields.
        controller = TestApp.startMain();
        main = controller.get();
    }

    /**
     * Starts the app with the stand-in's layer on the map as the ZWS add-layer dialog stores it,
     * chosen as the interactive layer in the map's toolbar spinner.
     */
    private void startWithLayer(String name) throws Exception {
        server = new ZwsStubServer();
        // Started with 0, and the address the layer is given is read back through url(), so tests
        // never share a fixed address.
        server.start(0);
        start();
        TitledItem item = new TitledItem(name);
        // The spinner loop below matches entries by this title prefix, so only "city:water" gets
        // the water title and any other name gets "Devices".
        String title = name.equals("city:water") ? "Water network" : "Devices";
        item.setTitle(title);
        ZwsLayer layer = new ZwsLayer(server.url(), item, new ArrayList<>(), "", "", true, false,
                TitleSource.USERNAME, 0, null);
        LayerDescription d = layer.buildLayerDescription();
        d.saveAndNotify();
        // The description is saved both with notification and through the layer store before the
        // screen reloads its spinner.
        ZuluMobileApp.MC.saveLayer(d);
        // back on the map screen its spinner lists the new layer
        controller.pause().resume();
        Spinner spinner = main.toolbarSpinner;
        // Every matching entry is selected in turn, so the last match wins; with no match the
        // selection is left as it was.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().startsWith(title))
                spinner.setSelection(i);
        TestApp.idle();
        // Centres on 55.75, 37.61, the place where selectAt finds element 1, so tests can tap the
        // middle of the map without moving first.
        center(55.75, 37.61);
    }

    /** Opens the mode button's menu and picks the entry with this label. */
    private void pick(int label) {
        // The entry exists only once the fab's menu is open, so the click and an idle come before
        // the search in menuItemsLayout.
        screen().modeFab.fab.performClick();
        TestApp.idle();
        View entry = findText(screen().modeFab.menuItemsLayout, main.getString(label));
        assertNotNull("no menu entry " + main.getString(label), entry);
        entry.performClick();
        TestApp.idle();
    }

    private boolean shows(int text) {
        // Searches the whole view tree of the activity's window for the string, not just the map
        // fragment.
        return findText(main.getWindow().getDecorView(), main.getString(text)) != null;
    }

    /** Waits on the app's worker threads (at most 10 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 passes of 50 ms, about 10 s; each pass idles the main looper so results
        // posted by worker threads are delivered. The condition is checked once more for the
        // assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Presses OK in the dialog on screen. */
    private static void confirm() throws InterruptedException {
        // Only an AppCompat AlertDialog that is showing counts, so a progress dialog or a closed
        // dialog is waited past.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Puts the map centre on this place at zoom level 16 (scale 2^16). Once there the map pans: a
     * moveToLocationZoom at the zoom it already has may leave the map where it was.
     */
    private static void center(double lat, double lon) {
        // a finger put on the map first stops a running animation (MapGestureListener.onDown)
        ZuluMobileApp.MC.getMapView().stopAnimation();
        Location l = new Location("");
        l.setLatitude(lat);
        l.setLongitude(lon);
        PointD p = new PointD();
        GeoMath.projectMercator(l, p);
        // 65536 is 2^16, zoom level 16. When the zoom differs the map jumps there; otherwise it
        // animates to the projected point at the same zoom.
        if (ZuluMobileApp.MC.getZoomState().getZoom() != 65536)
            ZuluMobileApp.MC.moveToLocationZoom(l, 65536);
        else
            ZuluMobileApp.MC.animateTo(p.x, p.y, 0, 999f, true);
        // the move ends on the map's own threads: wait until the centre is there
        Location c = new Location("");
        // Polls for up to 5 s and then returns without failing. A test that depends on the
        // position must check it itself, as selectAt does through the picked id.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ZuluMobileApp.MC.getCenterGeo(c);
            // 4e-5 degrees of latitude is about 4.4 m, the same tolerance assertAt uses.
            if (Math.abs(c.getLatitude() - lat) < 4e-5 && Math.abs(c.getLongitude() - lon) < 4e-5)
                break;
            Thread.yield();
        }
    }

    /**
     * The event goes straight to the map view with metaState 0, so the map's own gesture handling
     * sees it without going through the activity.
     */
    private static void touch(int action, float x, float y, long down, long time) {
        ((View) ZuluMobileApp.MC.getMapView()).dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    private static float midX() {
        return ZuluMobileApp.MC.getMapView().getWidth() / 2f;
    }

    private static float midY() {
        return ZuluMobileApp.MC.getMapView().getHeight() / 2f;
    }

    private static void tap(float x, float y) {
        // Down and up 50 ms apart at one point. The 1 s idle lets the gesture detector's delayed
        // single-tap confirmation run, since it waits for the double-tap timeout.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(MotionEvent.ACTION_UP, x, y, t, t + 50);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void doubleTap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(MotionEvent.ACTION_UP, x, y, t, t + 30);
        // The second down comes 100 ms after the first, within the double-tap timeout, so the pair
        // is reported as a double tap rather than two taps.
        touch(MotionEvent.ACTION_DOWN, x, y, t + 100, t + 100);
        touch(MotionEvent.ACTION_UP, x, y, t + 100, t + 130);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void longTap() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, midX(), midY(), t, t);
        // Idling 1 s between down and up passes the long-press timeout, so the map sees a long
        // press at its centre.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_UP, midX(), midY(), t, SystemClock.uptimeMillis());
        TestApp.idle();
    }

    // ---- the edit tool ----

    private ZwsEditTool edit() throws Exception {
        // Opens the tool from the menu and then polls until its mode becomes Selection, the mode
        // every edit test starts from.
        pick(R.string.tool_zws_edit);
        ZwsEditTool tool = (ZwsEditTool) MapTool2.ZWSEdit.filter;
        await(() -> tool.toolControl.getMode() == ToolMode.Selection);
        return tool;
    }

    /** Chooses the type (0 well, 2 pipe, 3 district) and presses add. */
    private static void add(int type, boolean snap) {
        // The type is the spinner position: 0 gives server type "1", 2 gives "2" and 3 gives "3",
        // as the add tests assert.
        TypeSelectionPanel p = (TypeSelectionPanel) ToolMode.Selection.panel;
        p.objectSpinner.setSelection(type);
        TestApp.idle();
        // performClick toggles the box, so it is clicked only when its state differs from the
        // wanted one.
        if (p.snapToNodesCheckBox.isChecked() != snap)
            p.snapToNodesCheckBox.performClick();
        click(p.addObjectButton);
    }

    /** Clicks a button of the tool's panels, which must be shown. */
    private static void click(View button) {
        // performClick works on hidden views too, so without this check a test could press a
        // button the user cannot see.
        assertEquals("button shown", View.VISIBLE, button.getVisibility());
        button.performClick();
        TestApp.idle();
    }

    private static void click(ToolMode mode, int id) {
        click(mode.panel.findViewById(id));
    }

    private void selectAt(ZwsEditTool tool, double lat, double lon, String expected) throws Exception {
        // Centres on the object and long-taps the middle of the map, then waits for ObjectActions,
        // the mode that follows a found object.
        center(lat, lon);
        longTap();
        await(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        assertEquals(expected, tool.toolControl.getSelectedElement().getId());
    }

    /** The layer's elements as the server holds them between two commands (it edits them under its lock). */
    private Map<String, ZwsModel.Element> elements() {
        // The model is locked for the copy, and the LinkedHashMap keeps the iteration order of the
        // model's map, which newest() relies on.
        synchronized (server.model) {
            return new LinkedHashMap<>(server.model.layers.get("city:water").elements);
        }
    }

    private ZwsModel.Element elem(String id) {
        // Returns null when the server no longer holds the id, as after a delete.
        return elements().get(id);
    }

    private ZwsModel.Element newest() {
        // The last element in iteration order; null if the layer is empty.
        ZwsModel.Element last = null;
        for (ZwsModel.Element e : elements().values()) last = e;
        return last;
    }

    private static void assertAt(double lat, double lon, double[] coord) {
        // coords entries hold latitude at index 0 and longitude at index 1.
        assertEquals(lat, coord[0], 4e-5);
        assertEquals(lon, coord[1], 4e-5);
    }

    private int tileRequests() {
        int n = 0;
        // Counts only map image requests, so the add test can see the layer being drawn again.
        for (String r : server.requests()) if (r.contains("REQUEST=GetMap")) n++;
        return n;
    }

    // ---- 1. the tool picker ----

    @Test
    public void toolPickedFromTheModeButtonIsKeptAcrossRestartsAndFallsBackToInfoWhereItDoesNotFit() throws Exception {
        startWithLayer("city:water");
        pick(R.string.tool_name_ruler);
        assertEquals(MapTool2.Ruler, screen().getMode());
        assertEquals(View.VISIBLE, screen().toolbar.getVisibility());
        // A full pause, stop and destroy before start() checks that the tool is restored from
        // saved state, not kept in memory.
        controller.pause().stop().destroy();
        start();
        assertEquals(MapTool2.Ruler, screen().getMode());

        // the ruler is left with back; the edit tool is offered for the ZWS layer and kept too
        main.onBackPressed();
        TestApp.idle();
        assertEquals(MapTool2.Info, screen().getMode());
        edit();
        // Position 0 of the spinner is an entry that is not a ZWS layer, so the saved edit tool no
        // longer fits after the restart below.
        main.toolbarSpinner.setSelection(0);
        TestApp.idle();
        controller.pause().stop().destroy();
        start();
        // with no ZWS layer chosen the saved tool says so and gives way to Info
        assertTrue(shows(R.string.zws_edit_not_supported));
        assertEquals(MapTool2.Info, screen().getMode());
        // The fallback is also written back, under currentMapMode in the "map" preferences, as the
        // tool's id.
        assertEquals(MapTool2.Info.id, main.getSharedPreferences("map", 0).getInt("currentMapMode", 0));
        screen().modeFab.fab.performClick();
        assertNull(findText(screen().modeFab.menuItemsLayout, main.getString(R.string.tool_zws_edit)));
    }

    // ---- 2. object editing ----

    @Test
    public void editToolAddsAPointALineAndAnAreaOnTheServer() throws Exception {
        startWithLayer("city:water");
        ZwsEditTool tool = edit();
        // Taken before the add, so the later await shows that the layer's images were requested
        // again after the change.
        int tilesBefore = tileRequests();
        center(55.7503, 37.6103);
        // a cached tile under the new point, at a zoom the view does not show, is dropped
        Location at = new Location("");
        at.setLatitude(55.7503);
        at.setLongitude(37.6103);
        PointD onMap = new PointD();
        GeoMath.projectMercator(at, onMap);
        MapRenderer2 tiles = tool.zwsLayer.getActiveRenderer();
        // The projected point scaled by 2^24 gives the tile's column and row at zoom 24, a level
        // the view at zoom 16 does not show.
        int tx = (int) (onMap.x * (1 << 24)), ty = (int) (onMap.y * (1 << 24));
        tiles.loadBitmap(tx, ty, 24);
        assertTrue(tiles.hasTile(tx, ty, 24));
        add(0, false);
        confirm();
        // The server starts with six elements (wells 1-3, pipes 4 and 5, district 6), so each add
        // here raises the count by one: 7, then 8, then 9.
        await(() -> elements().size() == 7);
        await(() -> !tiles.hasTile(tx, ty, 24));
        assertEquals("1", newest().typeId);
        assertAt(55.7503, 37.6103, newest().coords.get(0));
        await(() -> tileRequests() > tilesBefore);

        // a line: points at the map centre, the last one taken back, then the tick
        add(2, false);
        assertEquals(ToolMode.Poly, tool.toolControl.getMode());
        // Three points are added and deletePoint takes the last one back, so the line sent has the
        // first two, as the coordinate checks below expect.
        for (double[] p : new double[][]{{55.7505, 37.6110}, {55.7508, 37.6115}, {55.7510, 37.6120}}) {
            center(p[0], p[1]);
            click(ToolMode.Poly, R.id.addPoint);
        }
        click(ToolMode.Poly, R.id.deletePoint);
        TextView readout = ToolMode.Poly.panel.findViewById(R.id.message);
        // The readout must start with a total that has a non-zero first digit, in metres, then a
        // new line starting with "L: ".
        assertTrue(readout.getText().toString(), readout.getText().toString().matches("T: [1-9][\\d.]* m\\nL: .*"));
        // The toolbar fab is the tick that finishes the shape; a confirmation dialog follows
        // before anything is sent.
        click(screen().toolbarFab);
        confirm();
        await(() -> elements().size() == 8);
        assertEquals("2", newest().typeId);
        assertEquals(2, newest().coords.size());
        assertAt(55.7505, 37.6110, newest().coords.get(0));
        assertAt(55.7508, 37.6115, newest().coords.get(1));

        // an area of three points shows its size and is closed by the server
        add(3, false);
        for (double[] p : new double[][]{{55.7500, 37.6100}, {55.7505, 37.6100}, {55.7505, 37.6110}}) {
            center(p[0], p[1]);
            click(ToolMode.Poly, R.id.addPoint);
        }
        readout = ToolMode.Poly.panel.findViewById(R.id.message);
        // (?s) lets .* cross line breaks, so the area figure in m² may follow the length on a
        // later line.
        assertTrue(readout.getText().toString(), readout.getText().toString().matches("(?s)T: .* S: [1-9].* m²"));
        click(screen().toolbarFab);
        confirm();
        await(() -> elements().size() == 9);
        assertEquals("3", newest().typeId);
        // Three points come back as four coordinates because the server closes the area. The third
        // point keeps its place at index 2.
        assertEquals(4, newest().coords.size());
        assertAt(55.7505, 37.6110, newest().coords.get(2));
    }

    @Test
    public void editToolPlacesPointsAtTheGpsFixAndByTheVolumeKey() throws Exception {
        // The application must exist before the service is built, and binding is redirected so the
        // app's bindService gets this controller's binder.
        Application app = TestApp.prepare();
        gps = Robolectric.buildService(GPSService_.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GPSService_.class),
                new ComponentName(app, GPSService_.class), gps.get().onBind(null));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gps_accuracy_percent", "0").commit();
        RuntimeEnvironment.setQualifiers("+qwerty");
        startWithLayer("city:water");
        // Robolectric only records started services, so each recorded intent with an action aimed
        // at GPSService_ is passed to the service's onStartCommand by hand.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getAction() != null && i.getComponent() != null && i.getComponent().getClassName().equals(GPSService_.class.getName()))
                gps.withIntent(i).startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.7512);
        fix.setLongitude(37.6134);
        fix.setAccuracy(3);
        fix.setTime(1000);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager delivers this fix to the listeners the service registered;
        // the idle after it lets the app receive it.
        shadowOf(gps.get().getSystemService(LocationManager.class)).simulateLocation(fix);
        TestApp.idle();

        edit();
        TypeSelectionPanel panel = (TypeSelectionPanel) ToolMode.Selection.panel;
        panel.objectSpinner.setSelection(0);
        TestApp.idle();
        // This button places the chosen type at the last fix, not at the map centre, which still
        // stands at 55.75, 37.61.
        click(panel.addObjectGpsButton);
        confirm();
        await(() -> elements().size() == 7);
        assertAt(55.7512, 37.6134, newest().coords.get(0));

        // volume down places a well at the fix at once
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        main.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        await(() -> elements().size() == 8);
        assertEquals("1", newest().typeId);
        assertAt(55.7512, 37.6134, newest().coords.get(0));
    }

    @Test
    public void editToolMovesDuplicatesDeletesAndExcludesTheLongTappedObject() throws Exception {
        startWithLayer("city:water");
        ZwsEditTool tool = edit();
        selectAt(tool, 55.75, 37.61, "1");
        click(ToolMode.ObjectActions, R.id.switchToMoveObject);
        center(55.7502, 37.6104);
        click(ToolMode.MoveDelete, R.id.moveObject);
        // Polls until latitude leaves 55.75, the well's starting place, then checks that the new
        // place is the map centre at press time.
        await(() -> elem("1").coords.get(0)[0] != 55.75);
        assertAt(55.7502, 37.6104, elem("1").coords.get(0));
        assertEquals(ToolMode.Selection, tool.toolControl.getMode());

        selectAt(tool, 55.7502, 37.6104, "1");
        click(ToolMode.ObjectActions, R.id.switchToMoveObject);
        center(55.7499, 37.6099);
        // Duplicating adds a new element of the same type at the new centre and leaves the
        // original where it was.
        click(ToolMode.MoveDelete, R.id.dupObject);
        await(() -> elements().size() == 7);
        assertAt(55.7499, 37.6099, newest().coords.get(0));
        assertEquals("1", newest().typeId);
        assertAt(55.7502, 37.6104, elem("1").coords.get(0));

        selectAt(tool, 55.748, 37.63, "3");
        click(ToolMode.ObjectActions, R.id.deleteObject);
        confirm();
        // Deleting needs confirmation, and the tool returns to Selection once the server has
        // dropped element 3.
        await(() -> elem("3") == null && tool.toolControl.getMode() == ToolMode.Selection);

        // excluding takes the well out of the network; it stays on the map
        selectAt(tool, 55.752, 37.62, "2");
        click(ToolMode.ObjectActions, R.id.excludeObject);
        confirm();
        // Well 2 loses all its links and pipe 4 no longer lists it, while the element itself is
        // still held.
        await(() -> elem("2").links.isEmpty());
        assertFalse(elem("4").links.contains("2"));
        assertNotNull(elem("2"));
    }

    @Test
    public void networkLineEndsAreSnappedToTheWellsTheyStartAndEndAt() throws Exception {
        startWithLayer("city:water");
        ZwsEditTool tool = edit();
        // Snapping is on, and the two ends are placed 0.00003 degrees from wells 2 (55.752, 37.62)
        // and 3 (55.748, 37.63).
        add(2, true);
        center(55.75203, 37.62003);
        click(ToolMode.Poly, R.id.addPoint);
        center(55.74797, 37.62997);
        click(ToolMode.Poly, R.id.addPoint);
        click(screen().toolbarFab);
        // the node dialog shows the wells found at both ends, fixed
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.startNodeSpinner) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Both node spinners are disabled because a well was found at each end; the links check
        // below shows the line was joined to wells 2 and 3.
        assertFalse(d.findViewById(R.id.startNodeSpinner).isEnabled());
        assertFalse(d.findViewById(R.id.endNodeSpinner).isEnabled());
        confirm();
        await(() -> elements().size() == 7);
        ZwsModel.Element line = newest();
        assertEquals("2", line.typeId);
        assertAt(55.752, 37.62, line.coords.get(0));
        assertAt(55.748, 37.63, line.coords.get(1));
        assertTrue(line.links.contains("2") && line.links.contains("3"));
    }

    @Test
    public void nodeEditingSendsTheChangedNodesAndBackLeavesTheServerAlone() throws Exception {
        startWithLayer("city:water");
        MapView view = (MapView) ZuluMobileApp.MC.getMapView();
        // The view's surface callbacks are called by hand with its own size before the onDrawFrame
        // calls below.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        ZwsEditTool tool = edit();
        selectAt(tool, 55.751, 37.615, "4");
        click(ToolMode.ObjectActions, R.id.editObject);
        assertEquals(ToolMode.PointsEdit, tool.toolControl.getMode());

        // tap on the pipe's first node and drag the map: the node follows the centre
        center(55.75, 37.61);
        // Pipe 4's first node lies at 55.75, 37.61, so a tap at the map centre there selects it.
        tap(midX(), midY());
        assertTrue(tool.pointsEditor.isPointSelected());
        center(55.7501, 37.6102);
        // The same steps follow the second move below, where the moved node is then sent with the
        // tick.
        ZuluMobileApp.MC.onStopView();
        view.onDrawFrame(null);
        TestApp.idle();
        // back drops the selection, a second back the edits; nothing was sent
        main.onBackPressed();
        main.onBackPressed();
        TestApp.idle();
        assertEquals(ToolMode.Selection, tool.toolControl.getMode());
        // Two backs leave the pipe's first node where it was on the server.
        assertAt(55.75, 37.61, elem("4").coords.get(0));

        selectAt(tool, 55.751, 37.615, "4");
        click(ToolMode.ObjectActions, R.id.editObject);
        center(55.75, 37.61);
        tap(midX(), midY());
        center(55.7501, 37.6102);
        ZuluMobileApp.MC.onStopView();
        view.onDrawFrame(null);
        TestApp.idle();
        // The tick sends the edit; only the first node moves, and the second stays at well 2's
        // place.
        click(screen().toolbarFab);
        await(() -> tool.toolControl.getMode() == ToolMode.Selection);
        assertAt(55.7501, 37.6102, elem("4").coords.get(0));
        assertAt(55.752, 37.62, elem("4").coords.get(1));
    }

    @Test
    public void editToolRefusesANoEditLayerAndReportsWhatItCannotDo() throws Exception {
        // The devices layer is refused: the not-supported message shows and the map stays in Info.
        startWithLayer("track:devices");
        pick(R.string.tool_zws_edit);
        await(() -> shows(R.string.zws_edit_not_supported));
        assertEquals(MapTool2.Info, screen().getMode());

        // a long tap where nothing lies
        server.stop();
        startWithLayer("city:water");
        ZwsEditTool tool = edit();
        // Nothing lies at 55.76, 37.60, so the long tap reports not found and the tool stays in
        // Selection.
        center(55.7600, 37.6000);
        longTap();
        await(() -> shows(R.string.zws_fetch_not_found));
        assertEquals(ToolMode.Selection, tool.toolControl.getMode());

        // the server refuses: the error is shown and the map returns to Info
        main.onBackPressed();
        TestApp.idle();
        // With this flag set the server refuses, and the await below skips the loading progress
        // dialog to find the error text.
        server.demoExpired = true;
        pick(R.string.tool_zws_edit);
        // the error, not the progress dialog shown while the layer's capabilities load
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.data_loading_msg_error)) != null);
        assertEquals(MapTool2.Info, screen().getMode());
    }

    // ---- 3. network tools ----

    private NetworkFindTool networkTool(int label, MapTool2 tool) {
        // The tool object is the mode's filter; the mode must match before the cast.
        pick(label);
        assertEquals(tool, screen().getMode());
        return (NetworkFindTool) tool.filter;
    }

    private String search(NetworkFindTool tool) throws Exception {
        // an earlier message has gone
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        int before = server.requestCount();
        screen().toolbarFab.performClick();
        await(() -> !tool.selections.highlights.isEmpty() || shows(R.string.no_elements_found));
        // At least one new request proves the search went to the server, not to a cached answer.
        assertTrue(server.requestCount() > before);
        StringBuilder ids = new StringBuilder();
        // Ids are joined with single spaces in highlight order; an empty result gives "".
        for (android.util.Pair<LayerQuery, Integer> h : tool.selections.highlights)
            ids.append(ids.length() == 0 ? "" : " ").append(h.first.getId());
        return ids.toString();
    }

    private void markAt(NetworkFindTool tool, double lat, double lon) throws Exception {
        int n = tool.selections.selected.size();
        center(lat, lon);
        tap(midX(), midY());
        // Waits until exactly one more element is marked, so a tap on empty ground would time out.
        await(() -> tool.selections.selected.size() == n + 1);
    }

    private void leave() {
        // Two backs leave the tool for Info, and the assertion checks that both were needed and
        // enough.
        main.onBackPressed();
        main.onBackPressed();
        TestApp.idle();
        assertEquals(MapTool2.Info, screen().getMode());
    }

    @Test
    public void networkToolsFindTheWayConnectedDisconnectedAndLoopsOnTheServer() throws Exception {
        startWithLayer("city:water");
        NetworkFindTool way = networkTool(R.string.nt_find_way, MapTool2.NTFindWay);
        markAt(way, 55.75, 37.61);
        markAt(way, 55.748, 37.63);
        // the closed well 2 blocks the way until its state is ignored
        assertEquals("", search(way));
        way.toolControl.ignoreCheck.performClick();
        // With the closed state ignored, the way from well 1 to well 3 runs through pipe 4, well 2
        // and pipe 5.
        assertEquals("1 4 2 5 3", search(way));
        // a cross set on pipe 5 cuts the way
        way.toolControl.elementSpinner.setSelection(ElementKind.Cross.code);
        TestApp.idle();
        markAt(way, 55.75, 37.625);
        // The mark is keyed by pipe id "5" and holds the kind chosen in the spinner.
        assertEquals(ElementKind.Cross, way.selections.selected.get("5").first);
        assertEquals("", search(way));
        leave();

        NetworkFindTool connected = networkTool(R.string.nt_find_connected, MapTool2.NTFindConnected);
        markAt(connected, 55.75, 37.61);
        // From well 1 only pipe 4 is reported with it, and "2 3 5" below are the other pipes and
        // wells.
        assertEquals("1 4", search(connected));
        leave();

        NetworkFindTool disconnected = networkTool(R.string.nt_find_disconnected, MapTool2.NTFindDisconnected);
        markAt(disconnected, 55.75, 37.61);
        assertEquals("2 3 5", search(disconnected));
        leave();

        NetworkFindTool loops = networkTool(R.string.nt_find_loops, MapTool2.NTFindLoops);
        markAt(loops, 55.75, 37.61);
        assertEquals("", search(loops));
        assertTrue(shows(R.string.no_elements_found));
    }

    // ---- 4. ruler ----

    @Test
    public void rulerMeasuresTappedPointsAndKeepsThemAcrossARestart() throws Exception {
        start();
        center(55.75, 37.61);
        pick(R.string.tool_name_ruler);
        RulerController ruler = (RulerController) MapTool2.Ruler.filter;
        // a double tap adds the map centre, a tap the point under the finger
        doubleTap(midX(), midY());
        tap(midX() + 60, midY());
        assertEquals(2, ruler.rulerModel.getPointCount());
        ActionMenuView menu = screen().toolbar.findViewById(R.id.amvMenu);
        // The menu's add entry adds a third point and removing the last brings the count back to
        // two.
        menu.getMenu().performIdentifierAction(R.id.addPoint, 0);
        assertEquals(3, ruler.rulerModel.getPointCount());
        menu.getMenu().performIdentifierAction(R.id.removeLastPoint, 0);
        assertEquals(2, ruler.rulerModel.getPointCount());
        String text = ruler.infoText.getText().toString().split("\n")[0];
        // With two points the total and the last segment are the same 60 px span, read as between
        // 80 and 90 m.
        assertTrue(text, text.matches("Total: 8\\d\\.\\d m, last: 8\\d\\.\\d m"));
        // the scale bar shows metres at this zoom
        TestApp.idle();
        assertTrue(screen().rulerText.getText().toString(), screen().rulerText.getText().toString().matches("\\d+ m"));

        MapView before = (MapView) ZuluMobileApp.MC.getMapView();
        // Recreating replaces the activity and its map view, so main and the ruler's filter are
        // read again below.
        controller.recreate();
        main = controller.get();
        TestApp.idle();
        // The old view's scroll thread must end within 5 s of the recreate.
        before.scroller.join(5000);
        assertFalse("the old map's scroll thread ends", before.scroller.isAlive());
        ruler = (RulerController) MapTool2.Ruler.filter;
        assertEquals(MapTool2.Ruler, screen().getMode());
        assertEquals(2, ruler.rulerModel.getPointCount());
        // After the restart the first line of the readout matches the one before, so the points
        // were restored, not redrawn.
        assertTrue(ruler.infoText.getText().toString().startsWith(text));
    }

    // ---- 5. area download ----

    @Test
    public void downloaderFetchesTheVisibleAreaIntoTheCacheCountsAndCancels() throws Exception {
        tiles = new TileStubServer();
        String base = tiles.start(0);
        // The tile address is stored before start(), in the preferences of the application that
        // prepare() returns.
        PreferenceManager.getDefaultSharedPreferences(TestApp.prepare()).edit().putString("osm_tiles_url", base).commit();
        start();
        Location moscow = new Location("");
        moscow.setLatitude(55.75);
        moscow.setLongitude(37.61);
        ZuluMobileApp.MC.moveToLocationZoom(moscow, 4);
        TestApp.idle();
        pick(R.string.tool_name_map_downloader);
        LayerLoader loader = (LayerLoader) MapTool2.Downloader.filter;
        loader.toolControl.zoomBar.setProgress(4);
        TestApp.idle();
        // The label must show "Z=4", a new line and "n=" with the count the loader computes for
        // level 4.
        long total = LayerLoader.metaGetTilesOnLevel(4);
        assertEquals("Z=4\nn=" + total, loader.toolControl.mainLabel.getText().toString());

        MapDownloaderFragment dlg = download(loader);
        assertEquals(String.valueOf(total), dlg.totalValue.getText().toString());
        assertTrue(tiles.servedTiles().contains("4/9/5"));
        int good = dlg.good, existed = dlg.existed, bad = dlg.bad;
        // Every tile on the level ends up as fetched, already present or failed, and the counts
        // add up to the total.
        assertEquals(total, good + existed + bad);
        assertEquals("the stand-in's z3 and z4 tiles here", 7, good);
        assertEquals("tiles the server lacks count as failed", tiles.missedCount(), bad);
        assertEquals("0", dlg.remainingValue.getText().toString());
        // After a finished run the cancel button reads OK and closes the dialog.
        dlg.cancelButton.performClick();
        TestApp.idle();

        // the second time every fetched tile is in the cache already
        int served = tiles.servedCount();
        dlg = download(loader);
        // The second run finds all tiles of the first run present, fetches none and sends no new
        // tile to the server.
        assertEquals(good + existed, dlg.existed);
        assertEquals(0, dlg.good);
        assertEquals(served, tiles.servedCount());
        dlg.cancelButton.performClick();
        TestApp.idle();

        // cancel stops the walk
        loader.toolControl.zoomBar.setProgress(6);
        int before = tiles.requestCount();
        loader.toolControl.tileDownloadView.performClick();
        TestApp.idle();
        dlg = (MapDownloaderFragment) main.getSupportFragmentManager().findFragmentByTag(MapDownloaderFragment.TAG);
        dlg.cancelButton.performClick();
        Thread.sleep(300);
        TestApp.idle();
        // The dialog is gone once cancelled, and the count checked 300 ms later must not grow.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MapDownloaderFragment.TAG));
        int after = tiles.requestCount();
        Thread.sleep(300);
        TestApp.idle();
        assertEquals(after, tiles.requestCount());
        assertTrue(after - before < LayerLoader.metaGetTilesOnLevel(6));
    }

    private MapDownloaderFragment download(LayerLoader loader) throws Exception {
        // Starts a run, finds its dialog by tag and waits until the cancel gate is set and the
        // button reads OK, which the tests treat as the end of the run.
        loader.toolControl.tileDownloadView.performClick();
        TestApp.idle();
        MapDownloaderFragment dlg = (MapDownloaderFragment) main.getSupportFragmentManager().findFragmentByTag(MapDownloaderFragment.TAG);
        assertNotNull(dlg);
        await(() -> dlg.cancelGate.isSet() && main.getString(android.R.string.ok).contentEquals(dlg.cancelButton.getText()));
        return dlg;
    }
}
