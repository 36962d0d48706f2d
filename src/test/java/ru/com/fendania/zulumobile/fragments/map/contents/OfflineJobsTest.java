/*
 * Drives the whole app under Robolectric against a local ZWS stub server. Each test starts the
 * main activity, registers a layer of the stub, and reaches the offline actions through that
 * layer's popup menu on the map contents screen. Most tests call goOffline, which downloads the
 * stub's six objects into the local store. The tests then inspect the store through OfflineSymbol
 * and OfflineModeHelper, and the server through its recorded requests and model. The helpers at
 * the bottom tap menus, lists and dialog buttons, and wait on background work while pumping the
 * main looper. They share only layerId and lastMessage, which click sets.
 */
package ru.com.fendania.zulumobile.fragments.map.contents;

import static ru.com.fendania.zulumobile.TestApp.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.fragments.map.objectprop.GeneralFieldView;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ToolMode;
import ru.com.fendania.zulumobile.core.tools.zwsedit.TypeSelectionPanel;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ZwsEditTool;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDial;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.PointD;
import com.google.android.material.navigation.NavigationView;

import unnamed.GeoMath;
import unnamed.MapFragment;
import unnamed.MapSettings;
import unnamed.ProgressState;
import unnamed.MapTool2;
import unnamed.OfflineModeHelper;
import unnamed.OfflineSymbol;
import unnamed.OfflineVectorLayer;
import unnamed.TaskScheduler2;
import unnamed.TrackingMode;
import unnamed.ZwsLayer;

/** Offline work on a ZWS layer, driven from the layer menu of the map contents screen. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

    /**
     * A fresh folder per test holds the photo and export files and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ZwsStubServer server;
    private MainActivity_ main;
    private String layerId;
    /**
     * This holds the message text of the dialog that the last click() tapped, or null if that
     * dialog had no message view.
     */
    private String lastMessage;

    @Before
    public void setUp() throws Exception {
        server = new ZwsStubServer();
        server.start(0);
        main = TestApp.startMain().get();
        // Only the layer id is kept. row(), drawn() and symbol() all find their targets by it.
        layerId = TestApp.zwsLayer(server, 0).layerId;
    }

    @After
    public void tearDown() {
        // The stub is stopped after every test, so each test starts with a new server and model.
        server.stop();
    }

    @Test
    public void switchToOfflineDownloadsAnAreaIntoTheStoreAndDrawsIt() throws Exception {
        // the server offers two templates; the user picks the one of wells only
        ObjectMapper json = new ObjectMapper();
        // The templates are added to the stub's model before the menu is opened, so the switch
        // offers both of them.
        List<JsonNode> templates = server.model.layers.get("city:water").offlineTemplates;
        templates.add(json.readTree("{\"UserName\": \"Network\", \"types\": [\"1\", \"2\", \"3\"]}"));
        templates.add(json.readTree("{\"UserName\": \"Wells\", \"types\": [\"1\"]}"));
        layerMenu(R.id.map_contents_switch_to_offline);
        pick("Wells");
        waitFor(() -> OfflineModeHelper.isLayerAvailable(layerId));
        // the server's one area is taken without asking; of its 6 objects only the 3 wells fit
        layerMenu(R.id.map_contents_offline_download);
        click(DialogInterface.BUTTON_POSITIVE);
        // download_area_message formatted with 3 is the text the confirmation dialog showed.
        // click() captured it in lastMessage before tapping OK.
        assertEquals(main.getString(R.string.download_area_message, 3), lastMessage);
        waitFor(() -> OfflineModeHelper.countElements(layerId) == 3);
        // Every stored object has type "1", so the chosen template's type list filtered the
        // download.
        assertTrue(OfflineSymbol.listByLayer(layerId).stream().allMatch(o -> "1".equals(o.getTypeIdValue())));
        // the row shows the layer is offline, and the map draws the stored objects
        assertNotNull(row().icon.getColorFilter());
        // drawn() is null until the map adds the offline layer, so both conditions are checked on
        // each round.
        waitFor(() -> drawn() != null && drawn().layerFeatures.size() == 3);
    }

    @Test
    public void identifyAndEditAttributesOffline() {
        goOffline();
        // The set-info item is chosen for the layer. Back then returns to the map, so that the tap
        // below reaches the map view.
        layerMenu(R.id.map_contents_set_info);
        main.onBackPressed();
        TestApp.idle();
        // a tap on Well A: the object comes from the local store, no command goes to the server
        View map = showOnMap(55.75, 37.61);
        // Only requests made after this count are checked below.
        int before = server.requestCount();
        tap(map, map.getWidth() / 2, map.getHeight() / 2);
        // The object card opens as a fragment under FLOATING_DIALOG_TAG. Waiting for it means the
        // tap was handled.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.FLOATING_DIALOG_TAG) != null);
        GeneralFieldView name = fieldView("Name");
        assertEquals("Well A", name.textField.getText().toString());
        name.textField.setText("Well A2");
        main.findViewById(R.id.applyElementChanges).performClick();
        TestApp.idle();
        for (String r : server.requests().subList(before, server.requestCount()))
            assertTrue(r, r.startsWith("GET /ws?"));
        OfflineSymbol stored = OfflineSymbol.listByLayer(layerId).stream()
                .filter(o -> "1".equals(o.getServerId())).findFirst().get();
        // The edited name is read from the local record with server id "1".
        assertEquals("Well A2", stored.getDataJsonCopy().optString("Name"));
        // The store now reports pending local changes.
        assertTrue(OfflineModeHelper.hasOfflineElements(layerId));
    }

    @Test
    public void addMoveAndDeleteThroughTheEditToolOffline() {
        // a layer with none of the server's flags set (the edit tool hides Add and Move on the first)
        server.model.layers.get("city:water").capabilities.put("IdSearch", "No");
        goOffline();
        layerMenu(R.id.map_contents_set_info);
        main.onBackPressed();
        TestApp.idle();
        pickTool(R.string.tool_zws_edit);
        // The tool instance is read from the MapTool2 entry after pickTool has activated it.
        ZwsEditTool tool = (ZwsEditTool) MapTool2.ZWSEdit.filter;
        waitFor(() -> tool.toolControl.getMode() == ToolMode.Selection);
        int before = server.requestCount();
        // add a well at the map centre
        showOnMap(55.751, 37.615);
        TypeSelectionPanel types = (TypeSelectionPanel) ToolMode.Selection.panel;
        // The add button places the selected type at the map centre, and that type must be a point
        // for the latitude check below.
        assertEquals("Point", tool.toolControl.getSelectedType().getGraphType());
        assertEquals(View.VISIBLE, types.addObjectButton.getVisibility());
        types.addObjectButton.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // The 6 downloaded objects plus the new one make 7.
        assertEquals(7, OfflineSymbol.countByLayer(layerId));
        // The new object has no server id yet, either null or empty, which tells it apart from the
        // downloaded ones.
        OfflineSymbol added = OfflineSymbol.listByLayer(layerId).stream().filter(o -> o.getServerId() == null || o.getServerId().isEmpty()).findFirst().get();
        // lonLat returns {lon, lat}, so index 1 is the latitude of the map centre where the well
        // was added.
        assertEquals(55.751, lonLat(added)[1], 1e-4);
        waitFor(() -> drawn() != null && drawn().layerFeatures.size() == 7);
        // move Well B: select it by a long tap, switch to moving, centre the map on the new place
        showOnMap(55.752, 37.62);
        // The long press hits the map centre, where showOnMap has just put Well B.
        longTap();
        waitFor(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        assertEquals(View.GONE, ToolMode.ObjectActions.panel.findViewById(R.id.excludeObject).getVisibility());
        ToolMode.ObjectActions.panel.findViewById(R.id.switchToMoveObject).performClick();
        // When moveObject is clicked, the object moves to the new map centre.
        showOnMap(55.753, 37.625);
        ToolMode.MoveDelete.panel.findViewById(R.id.moveObject).performClick();
        TestApp.idle();
        // The stored point now matches the second centre, not the place where it was selected.
        assertEquals(37.625, lonLat(symbol("2"))[0], 1e-4);
        assertEquals(55.753, lonLat(symbol("2"))[1], 1e-4);
        // delete Well C
        showOnMap(55.748, 37.63);
        longTap();
        waitFor(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        ToolMode.ObjectActions.panel.findViewById(R.id.deleteObject).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // Well C is the record with server id "3".
        assertFalse(OfflineSymbol.listByLayer(layerId).stream().anyMatch(o -> "3".equals(o.getServerId())));
        for (String r : server.requests().subList(before, server.requestCount()))
            assertTrue(r, r.startsWith("GET /ws?"));
        assertTrue(OfflineModeHelper.hasOfflineElements(layerId));
    }

    /** Longitude and latitude of a stored point (its geometry as WKT). */
    private static double[] lonLat(OfflineSymbol point) {
        // Everything except digits, dots, spaces and minus signs is stripped, then the text is
        // split on runs of spaces. For example, "POINT (37.61 55.75)" becomes {"37.61", "55.75"}.
        // Only the first two numbers are used.
        String[] xy = point.getGeometryWkt().replaceAll("[^0-9. -]", "").trim().split(" +");
        return new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])};
    }

    private void pickTool(int label) {
        // The tool list lives in the mode FAB of the map fragment held in R.id.container.
        FabSpeedDial dial = ((MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).modeFab;
        dial.fab.performClick();
        TestApp.idle();
        // The dial's whole subtree is searched for a TextView whose text equals the label.
        for (View v : views(dial.menuItemsLayout))
            if (v instanceof android.widget.TextView && main.getString(label).contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
                TestApp.idle();
                return;
            }
        throw new AssertionError("no tool " + main.getString(label));
    }

    /**
     * The view itself comes first, then each child's subtree, depth first.
     */
    private static List<View> views(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.addAll(views(((ViewGroup) v).getChildAt(i)));
        return all;
    }

    private static void longTap() {
        View map = (View) ZuluMobileApp.MC.getMapView();
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        // One second of looper time passes between down and up, so the map sees a long press and
        // not a tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The up event keeps the down time t and takes the current uptime as its event time.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        TestApp.idle();
    }

    @Test
    public void uploadSendsTheChangesAndReportsTheCounts() throws Exception {
        goOffline();
        // an edited Well A and a new copy of Well B, as the offline tools store them
        OfflineSymbol wellA = symbol("1");
        unnamed.JsonObject data = wellA.getDataJsonCopy();
        data.put("Name", "Well A2");
        wellA.setDataJson(data);
        // The record is flagged as modified and saved, which is what makes the upload send it.
        wellA.markModifiedAndSave();
        // A copy of Well B saved as a new modified record is reported as one created object.
        OfflineSymbol copy = new OfflineSymbol(symbol("2"));
        copy.markModifiedAndSave();
        // and a photo of Well A, queued under its local id as the photo field does offline
        File photo = tmp.newFile("well.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        int[] queued = {0};
        // The photo is queued under the local id of Well A, both as the id argument and in the
        // Sys%3A part of the URL. The callback stores the status it reports.
        TaskScheduler2.INSTANCE.uploadFile((ZwsLayer) LayerDescription.getById(layerId).createMapLayer(), "" + wellA.getId(),
                Uri.fromFile(photo), server.url() + "/SetElemBlob/city%3Awater/Sys%3A" + wellA.getId() + "/Photo?BaseID=1&QueryName=Wells",
                0, (point, id, status) -> queued[0] = status);
        // This waits until the queue callback reports status 200 for the photo.
        waitFor(() -> queued[0] == 200);
        layerMenu(R.id.map_contents_offline_upload);
        String message = awaitMessage(R.string.offline_upload_processed);
        assertEquals("Well A2", server.model.layers.get("city:water").elements.get("1").values.get("Name"));
        // The 6 original elements plus the one created copy make 7 on the server.
        assertEquals(7, server.model.layers.get("city:water").elements.size());
        assertTrue(message, message.startsWith(main.getString(R.string.offline_upload_success)));
        assertTrue(message, message.contains(main.getString(R.string.offline_upload_created, 1)));
        // Two records were sent: the edited Well A and the new copy.
        assertTrue(message, message.contains(main.getString(R.string.offline_upload_finished, 2)));
        assertTrue(message, message.contains(main.getString(R.string.offline_upload_blobs, 1)));
        // The blob is stored under server id 1, so the local id in the queued URL was mapped to
        // Well A's server id on upload.
        assertArrayEquals(new byte[]{1, 2, 3}, server.model.blobs.get("city:water/1/Photo/Photo.jpg"));
        // After a successful upload no record is left marked as modified.
        assertEquals(0, OfflineSymbol.countModified(layerId));
    }

    @Test
    public void uploadToAServerWhoseDemoEndedKeepsTheChanges() {
        goOffline();
        symbol("1").markModifiedAndSave();
        // With this flag set, the stub answers as a server whose demo has ended. The app reports
        // it, finishes 0 records and keeps the change marked.
        server.demoExpired = true;
        layerMenu(R.id.map_contents_offline_upload);
        String message = awaitMessage(R.string.offline_upload_processed);
        assertTrue(message, message.startsWith(main.getString(R.string.demo_mode_ended)));
        assertTrue(message, message.contains(main.getString(R.string.offline_upload_finished, 0)));
        assertEquals(1, OfflineSymbol.countModified(layerId));
    }

    @Test
    public void backOnlineAfterTwoConfirmationsDropsTheLocalStore() {
        goOffline();
        symbol("1").markModifiedAndSave();
        layerMenu(R.id.map_contents_switch_to_online);
        // a warning whose OK shows after 5 s
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.switch_to_online_warning), message());
        // The warning's OK button is invisible until 5 s of looper time have passed.
        assertEquals(View.INVISIBLE, warning.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, warning.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        click(DialogInterface.BUTTON_POSITIVE);
        // then a swipe to confirm before OK shows
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation is a new dialog, not the warning being reused.
        assertTrue(confirm != warning);
        assertEquals(View.INVISIBLE, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // The swipe across the confirmSwipe view is what makes OK visible.
        swipe(confirm.findViewById(R.id.confirmSwipe));
        assertEquals(View.VISIBLE, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        click(DialogInterface.BUTTON_POSITIVE);
        // Only after both confirmations does the layer leave offline mode and its local store
        // become empty.
        assertFalse(OfflineModeHelper.isLayerAvailable(layerId));
        assertEquals(0, OfflineSymbol.countByLayer(layerId));
    }

    @Test
    public void backOnlineWithoutChangesAsksNothing() {
        goOffline();
        layerMenu(R.id.map_contents_switch_to_online);
        assertFalse(OfflineModeHelper.isLayerAvailable(layerId));
        assertEquals(0, OfflineSymbol.countByLayer(layerId));
        // click() in goOffline needs one shown AlertDialog. A total of exactly one means switching
        // back online showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
    }

    private static void swipe(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // The swipe runs from x = 2 to the view's full width at y = 10, in steps 50 ms apart.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 2, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, v.getWidth(), 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, v.getWidth(), 10, 0));
        TestApp.idle();
    }

    @Test
    public void exportWritesOneCsvPerTypeIntoTheChosenFolder() throws Exception {
        goOffline();
        File folder = tmp.newFolder("export");
        // Folders reads the static root, so it must be set before the provider is created.
        Folders.root = folder;
        // This registers the Folders provider under its authority, so the tree URI below resolves
        // to it.
        Robolectric.buildContentProvider(Folders.class).create(Folders.info());
        Uri tree = DocumentsContract.buildTreeDocumentUri(Folders.AUTHORITY, "root");
        // openDocument always throws, so every expected file, named layerId_type.csv, gets an
        // output stream registered at its document URI. The app's writes through the resolver land
        // in those files.
        for (String type : server.model.layers.get("city:water").types.keySet()) {
            File f = new File(folder, layerId + "_" + type + ".csv");
            shadowOf(main.getContentResolver()).registerOutputStreamSupplier(
                    DocumentsContract.buildDocumentUriUsingTree(tree, f.getName()), () -> {
                        try {
                            return new java.io.FileOutputStream(f);
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(e);
                        }
                    });
        }
        layerMenu(R.id.map_contents_offline_export);
        // the system folder picker: the user picks the folder
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(tree));
        String message = awaitMessage(R.string.offline_export_csv_result_folder);
        assertTrue(message, message.startsWith(main.getString(R.string.offline_export_csv_success)));
        List<String> wells = Files.readAllLines(new File(folder, layerId + "_1.csv").toPath());
        // The wells file has one header line plus the three wells.
        assertEquals(4, wells.size());
        assertTrue(wells.get(0), wells.get(0).startsWith("ID,ServerID,TypeID,ModeNum,Geometry,\"Sys\",\"Name\""));
        assertTrue(wells.toString(), wells.stream().anyMatch(l -> l.contains("\"Well B\"")));
        assertTrue(new File(folder, layerId + "_2.csv").exists());
    }

    /** Stands in for the storage the system folder picker offers: a tree of files under one folder. */
    public static class Folders extends DocumentsProvider {
        /**
         * This must match the authority used to build the tree URI in the export test.
         */
        static final String AUTHORITY = "test.folders";
        static File root;

        static ProviderInfo info() {
            ProviderInfo info = new ProviderInfo();
            info.authority = AUTHORITY;
            info.exported = true;
            info.grantUriPermissions = true;
            info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
            info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
            return info;
        }

        private File file(String id) {
            // The id "root" maps to the folder itself, and any other id is a file name under it.
            return "root".equals(id) ? root : new File(root, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            File f = file(id);
            // A null projection falls back to the id, MIME type and flags columns.
            MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_FLAGS});
            Object[] row = new Object[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                String col = c.getColumnName(i);
                // Each column gets a value: folders report the directory MIME type and the create
                // flag, files report text/csv and write support. Unknown columns are null.
                row[i] = col.equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID) ? id
                        : col.equals(DocumentsContract.Document.COLUMN_MIME_TYPE)
                        ? (f.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "text/csv")
                        : col.equals(DocumentsContract.Document.COLUMN_FLAGS)
                        ? (f.isDirectory() ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : DocumentsContract.Document.FLAG_SUPPORTS_WRITE)
                        : col.equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME) ? f.getName() : null;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) {
            return new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }

        @Override
        public boolean isChildDocument(String parentId, String id) {
            // Every id counts as a child, so any document the app asks about is accepted under the
            // tree.
            return true;
        }

        @Override
        public String createDocument(String parentId, String mimeType, String displayName) {
            // The document id is the display name, so the URI the app builds matches the one
            // registered with buildDocumentUriUsingTree(tree, f.getName()).
            return displayName;
        }

        /** Files are written through the streams registered with the resolver. */
        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws java.io.FileNotFoundException {
            throw new java.io.FileNotFoundException(id);
        }
    }

    /** The map's drawing of the layer's local store, if any. */
    private OfflineVectorLayer drawn() {
        try {
            // The map's vector layers are searched for an OfflineVectorLayer named by layerId.
            for (Object l : ZuluMobileApp.MC.requireMap().vectorLayers)
                if (l instanceof OfflineVectorLayer && layerId.equals(((OfflineVectorLayer) l).getName()))
                    return (OfflineVectorLayer) l;
        } catch (MapController.MapNotInstantiatedException e) {
            // A map that does not exist yet fails the test instead of passing the checked
            // exception on.
            throw new AssertionError(e);
        }
        return null;
    }

    private OfflineSymbol symbol(String serverId) {
        // get() throws NoSuchElementException when no record has that server id.
        return OfflineSymbol.listByLayer(layerId).stream().filter(o -> serverId.equals(o.getServerId())).findFirst().get();
    }

    /** Waits for the dialog whose message tells of this string and returns the message. */
    private String awaitMessage(int part) {
        // The string is cut at the first %, so format arguments don't matter. For example, a
        // format "Done: %1$d" keeps "Done: ".
        String text = main.getString(part).replaceAll("%.*", "");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message().contains(text));
        return message();
    }

    private static String message() {
        android.widget.TextView m = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message is the empty string when the dialog has no message view.
        return m == null ? "" : m.getText().toString();
    }

    private void goOffline() {
        layerMenu(R.id.map_contents_switch_to_offline);
        waitFor(() -> OfflineModeHelper.isLayerAvailable(layerId));
        layerMenu(R.id.map_contents_offline_download);
        click(DialogInterface.BUTTON_POSITIVE);
        // The stub's area holds 6 objects. Tests that call this start from those 6 records.
        waitFor(() -> OfflineModeHelper.countElements(layerId) == 6);
    }

    /**
     * Centres the map, north up, on a point. The first call zooms to street level and lets the
     * zoom's own re-centring (a map task) finish; later calls pan only. (MapController is a static
     * singleton: a rotation or tracking mode left by an earlier test class stays in it.)
     */
    private static View showOnMap(double lat, double lon) {
        MapController mc = ZuluMobileApp.MC;
        // Tracking is turned off and rotation set to 0, so a later tracking mode or an earlier
        // test's rotation cannot move the centre.
        MapSettings.setTrackingMode(TrackingMode.NoTracking);
        mc.setRotationAt(mc.getMapView().getWidth() / 2, mc.getMapView().getHeight() / 2, 0);
        // Below 2^18 the zoom is set to 2^19. Later calls find the zoom at or above 2^18 and only
        // pan.
        if (mc.getZoomState().getZoom() < 1 << 18) {
            mc.getZoomState().setZoom(1 << 19, ProgressState.STARTED_FINISHED);
            // settle lets the zoom's re-centring task run before the pan, so the pan is not
            // overridden.
            settle();
        }
        waitFor(() -> mc.getMapView().isReady());
        android.location.Location at = new android.location.Location("");
        at.setLatitude(lat);
        at.setLongitude(lon);
        PointD p = new PointD();
        // Latitude and longitude are projected to the map's Mercator coordinates, which animateTo
        // takes.
        GeoMath.projectMercator(at, p);
        mc.animateTo(p.x, p.y, 0, 999f, true);
        TestApp.idle();
        return (View) mc.getMapView();
    }

    private static void settle() {
        // Five rounds of idling the main looper plus a 60 ms sleep give roughly 300 ms of wall
        // time for background map tasks.
        for (int i = 0; i < 5; i++) {
            TestApp.idle();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private GeneralFieldView fieldView(String name) {
        ListView fields = main.findViewById(R.id.elementFields);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View f = find(fields.getChildAt(i), GeneralFieldView.class);
            // A field is matched by its item's name, not by its position in the list.
            if (f != null && name.equals(((GeneralFieldView) f).item.getName())) return (GeneralFieldView) f;
        }
        throw new AssertionError("no field " + name);
    }

    private static void tap(View v, int x, int y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of looper time lets the tap's handling and any delayed callbacks run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    // ---- driving the screen

    /** The layer's row on the map contents screen, opened from the drawer. */
    private MapContentLayerView row() {
        // The drawer selection opens the contents screen on every call, so row() works from any
        // screen.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu()
                .findItem(R.id.navigation_item_2));
        TestApp.idle();
        ListView list = main.findViewById(R.id.mapLayers);
        for (int i = 0; i < list.getChildCount(); i++) {
            MapContentLayerView r = (MapContentLayerView) find(list.getChildAt(i), MapContentLayerView.class);
            if (r != null && layerId.equals(r.layer.getLayerId())) return r;
        }
        throw new AssertionError("no row of the layer");
    }

    /** Taps an item of the layer's menu on the map contents screen. */
    private void layerMenu(int itemId) {
        row().contextButton.performClick();
        TestApp.idle();
        // The popup menu is in its own window, and the most recently added window is taken to be
        // it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        ListView popup = (ListView) find(windows.get(windows.size() - 1), ListView.class);
        assertNotNull("popup menu", popup);
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            android.view.MenuItem mi = (android.view.MenuItem) popup.getAdapter().getItem(i);
            if (mi.getItemId() == itemId) {
                // The click goes through the ListView with the adapter's item id, as a real tap on
                // that row would.
                popup.performItemClick(popup.getChildAt(i), i, popup.getAdapter().getItemId(i));
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError("menu item not shown: " + main.getResources().getResourceEntryName(itemId));
    }

    /** Taps an item of the list dialog on top once it shows. */
    private void pick(String item) {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown instanceof AlertDialog && shown.isShowing()) list[0] = ((AlertDialog) shown).getListView();
            return list[0] != null;
        });
        for (int i = 0; i < list[0].getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list[0].getAdapter().getItem(i)))) {
                // The position is also passed as the id.
                list[0].performItemClick(list[0].getChildAt(i), i, i);
                TestApp.idle();
                return;
            }
        throw new AssertionError("no item " + item);
    }

    /** Taps a button of the alert dialog on top once it shows; its message is kept in lastMessage. */
    private void click(int button) {
        AlertDialog[] d = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown instanceof AlertDialog && shown.isShowing()) d[0] = (AlertDialog) shown;
            return d[0] != null;
        });
        android.widget.TextView m = d[0].findViewById(android.R.id.message);
        // The message is read before the button click, because the click may dismiss the dialog.
        lastMessage = m == null ? null : m.getText().toString();
        d[0].getButton(button).performClick();
        TestApp.idle();
    }

    /** Waits (at most 10 s) on the app's own threads, running the main looper meanwhile. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is 10 s of wall time. Each round idles the main looper, then sleeps 20 ms
        // so that other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestApp.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
