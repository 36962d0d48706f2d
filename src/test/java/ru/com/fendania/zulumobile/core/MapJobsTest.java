/*
 * Runs the whole program through TestApp and drives the map screen from the test thread. The tests
 * make the GL thread's calls themselves, send touch events and VIEW intents, and check the map's
 * zoom, centre, rotation, layers and tiles. Before each test, setUp starts a TileStubServer and
 * writes its base URL into osm_tiles_url; tearDown stops it. Tiles load on background schedulers,
 * so after each step the tests wait with settle or await, which keep running the main looper until
 * the layer scheduler and both decoding task managers have no work. Results are read from the map
 * tree's texture tiles, from each layer's SQLite cache file, and from the server's counts of
 * served and missed tiles.
 */
package ru.com.fendania.zulumobile.core;

import static ru.com.fendania.zulumobile.TestApp.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.activeandroid.query.Select;

import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.Screen;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.fragments.map.contents.MapContentLayerView;
import ru.com.fendania.zulumobile.stubs.tiles.TileStubServer;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;
import unnamed.AppSettings;
import unnamed.ButtonAdapter;
import unnamed.DecodingTaskManager;
import unnamed.LayerScheduler;
import unnamed.MapFragment;
import unnamed.LayerConfig;
import unnamed.MapLayer2;
import unnamed.MapListItemView;
import unnamed.NumberParser;
import unnamed.ProjectionType;
import unnamed.SqliteMapLayer;
import unnamed.TextureTile;
import unnamed.TileMapLayers;
import unnamed.WorkerTaskScheduler;

/**
 * The map screen's jobs, driven from the running program. OpenGL is not rasterised under
 * Robolectric: the tests make the GL thread's calls themselves (surface created, surface changed,
 * draw frame). The default tile layer is pointed at TileStubServer by the osm_tiles_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * The server of the current test. It is made anew in setUp and stopped in tearDown, so its
     * counts belong to one test only.
     */
    private TileStubServer tiles;

    @Before
    public void setUp() throws Exception {
        tiles = new TileStubServer();
        String base = tiles.start(0);
        // TestApp.prepare returns the application the test will run. The URL is written before any
        // test calls startMain, so the default tile layer asks this server from its first request.
        // startMain calls prepare again, and prepare rewrites only its own settings, so
        // osm_tiles_url is kept.
        PreferenceManager.getDefaultSharedPreferences(TestApp.prepare()).edit().putString("osm_tiles_url", base).commit();
    }

    @After
    public void tearDown() {
        // JUnit runs this after failed tests too, so no server is left running into the next test.
        tiles.stop();
    }

    @Test
    public void showsTheDefaultMapWithTilesFetchedFromItsServerAndCached() throws Exception {
        TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        MapView view = showSurface(mc);
        // Polls for up to ten seconds, running the main looper between checks, until the root node
        // of the map tree holds a texture tile.
        await(() -> rootTile(mc) != null);

        // At the starting zoom the map must ask the server for the root tile and for nothing else.
        assertEquals(Collections.singletonList("0/0/0"), tiles.servedTiles());
        BufferedImage served = ImageIO.read(tileFile("0/0/0.png"));
        // Compares the centre, an inner point and the corner. rgb yields only red, green and blue,
        // so the alpha byte of getRGB is masked off with 0xFFFFFF.
        for (int[] p : new int[][]{{128, 128}, {32, 32}, {0, 0}})
            assertEquals(served.getRGB(p[0], p[1]) & 0xFFFFFF, rgb(rootTile(mc).bitmap, p[0], p[1]));
        // Drawing a frame is what sends the decoded tile up as a texture; allPartsReady is false
        // until then.
        view.onDrawFrame(null);
        assertTrue("the tile went up as a texture", rootTile(mc).allPartsReady());
        // The cache must hold the PNG bytes exactly as served, not pixels that were encoded again.
        assertArrayEquals(Files.readAllBytes(tileFile("0/0/0.png").toPath()), cachedTile(0, 0, 0));

        MapFragment screen = mc.mapHolder;
        // The zoom label and the ruler are updated on the main thread, so the looper is run once
        // more before they are read.
        TestApp.idle();
        assertEquals("Z: 0", screen.zLevelText.getText().toString());
        // The ruler must read a whole number of kilometres, such as "5000 km".
        assertTrue(String.valueOf(screen.rulerText.getText()), screen.rulerText.getText().toString().matches("\\d+ km"));
    }

    @Test
    public void tilesComeFromTheCacheUntilStaleAndAMissingOneIsScaledFromItsParent() throws Exception {
        TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        showSurface(mc);
        // One step in from the root reaches zoom 1, whose 2×2 tiles are then fetched and cached.
        mc.zoomInCenter();
        settle();
        assertNotNull(cachedTile(1, 1, 1));
        // Baseline for the checks below: a rise in this count means the map went back to the
        // server.
        int served = tiles.servedCount();
        mc.zoomOutCenter();
        mc.zoomInCenter();
        settle();
        assertNotNull(tileAt(mc, 1, 1, 1));
        assertEquals("fresh tiles are read from the cache", served, tiles.servedCount());

        // Thirty days in milliseconds is 2,592,000,000, which is more than int can hold, hence the
        // long literal 30L.
        long monthAgo = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(cacheFile("OpenStreetMap").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            // Back-dates every zoom-1 row, so all four tiles of that level count as stale on the
            // next visit.
            db.execSQL("UPDATE tiles SET update_time = ? WHERE zoom_level = 1", new Object[]{monthAgo});
        }
        mc.zoomOutCenter();
        mc.zoomInCenter();
        settle();
        // The four zoom-1 tiles (2×2) are fetched again, and nothing else is.
        assertEquals("stale tiles are fetched again", served + 4, tiles.servedCount());

        // Two more steps in reach zoom 3, where the server lacks some tiles.
        mc.zoomInCenter();
        mc.zoomInCenter();
        settle();
        // zoom 3: the server has (4,3) but not (3,3); (3,3) shows the lower right quarter of (1,1) at zoom 2
        assertNotNull(tileAt(mc, 3, 4, 3));
        assertTrue(tiles.missedCount() > 0);
        BufferedImage parent = ImageIO.read(tileFile("2/1/1.png"));
        // Pixel p of (3,3) maps into the lower right quarter of parent (1,1) at zoom 2 at half
        // scale. For example, p = (250, 250) reads the parent at (253, 253), and p = (8, 8) reads
        // it at (132, 132).
        for (int[] p : new int[][]{{128, 128}, {8, 8}, {250, 250}})
            assertEquals(parent.getRGB(128 + p[0] / 2, 128 + p[1] / 2) & 0xFFFFFF, rgb(tileAt(mc, 3, 3, 3).bitmap, p[0], p[1]));
    }

    @Test
    public void anEpsg3395ServerIsReadAtTheEllipsoidRows() throws Exception {
        ActivityController<MainActivity_> main = TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        MapView view = showSurface(mc);
        // A tile server layer whose URL template fills in <x>, <y> and <z>, read in the EPSG:3395
        // projection, so its rows fall on the ellipsoid rather than the sphere.
        LayerConfig server = LayerConfig.createDefault();
        server.uri = tiles.baseUrl() + "/xyz/<x>/<y>/<z>.png";
        server.projection = ProjectionType.EPSG_3395;
        LayerDescription layer = server.toLayerDescription();
        layer.saveAndNotify();
        mc.saveLayer(layer);
        // Moves the map to zoom 4 over these coordinates, where the tile under test is (9, 5).
        deliver(main, viewIntent(Uri.parse("geo:55.75,37.62?z=4")));
        // Sends the surface size again, as the GL thread would when the activity resumes after the
        // intent.
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        settle();
        // tile (9, 5) at zoom 4 starts 3 pixels down row 5 of the server and ends in row 6
        BufferedImage made = ImageIO.read(new ByteArrayInputStream(cachedTile(NumberParser.normalizeName(layer.uri), 4, 9, 5)));
        BufferedImage upper = ImageIO.read(tileFile("4/9/5.jpg"));
        BufferedImage lower = ImageIO.read(tileFile("4/9/6.jpg"));
        // Built row r shows server row 5 at pixel r + 3 while that stays under 256, so 97 shows
        // 100 and 251 shows 254. Past that the rows come from tile row 6: built row 254 shows row
        // 6's pixel 1, and 255 shows pixel 2.
        assertClose(upper.getRGB(128, 100), made.getRGB(128, 97));
        assertClose(upper.getRGB(128, 254), made.getRGB(128, 251));
        assertClose(lower.getRGB(128, 1), made.getRGB(128, 254));
        assertClose(lower.getRGB(128, 2), made.getRGB(128, 255));
    }

    @Test
    public void opensTileDatabasesOfTheThreeLayoutsAsLayers() throws Exception {
        ActivityController<MainActivity_> main = TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        showSurface(mc);
        settle();
        // A new temporary folder for each run, so the file names below never clash with databases
        // an earlier run left behind.
        File dir = Files.createTempDirectory("zm").toFile();
        // MBTiles, rows counted from the bottom: row 0 of zoom 0, red
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "red.mbtiles"), null);
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // One opaque red tile, 256 pixels square, at zoom 0, column 0, row 0.
        db.execSQL("INSERT INTO tiles VALUES (0, 0, 0, ?)", new Object[]{png(256, 0xFFFF0000)});
        db.close();
        // tiles(x, y, z, s, image), zoom stored as 17 - zoom, green
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "green.sqlite"), null);
        db.execSQL("CREATE TABLE tiles (x INTEGER, y INTEGER, z INTEGER, s INTEGER, image BLOB)");
        // Stored zoom 17 is zoom 0 under that layout.
        db.execSQL("INSERT INTO tiles VALUES (0, 0, 17, 0, ?)", new Object[]{png(256, 0xFF00FF00)});
        db.close();
        // images(x, y, zoom, length, data) of 128 pixels one zoom deeper: the upper left quarter, blue
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "blue.sqlitedb"), null);
        db.execSQL("CREATE TABLE images (x INTEGER, y INTEGER, zoom INTEGER, length INTEGER, data BLOB)");
        byte[] blue = png(128, 0xFF0000FF);
        // A 128-pixel tile at zoom 1, (0,0), fills the upper left quarter of the 256-pixel root
        // tile one pixel for one pixel.
        db.execSQL("INSERT INTO images VALUES (0, 0, 1, ?, ?)", new Object[]{blue.length, blue});
        db.close();

        for (String name : new String[]{"red.mbtiles", "green.sqlite", "blue.sqlitedb"}) {
            // Each file opened by a VIEW intent must add a SqliteMapLayer whose name contains the
            // file name.
            deliver(main, viewIntent(Uri.fromFile(new File(dir, name))));
            settle();
            assertTrue(name, mc.mapCore.layers.stream().anyMatch(l -> l instanceof SqliteMapLayer && l.getName().contains(name)));
            // After each file, the root tile's centre takes the colour of the layer just opened,
            // so green over red shows the newest database covers the earlier one.
            if (name.startsWith("red"))
                assertEquals(0xFF0000, rgb(rootTile(mc).bitmap, 128, 128));
            if (name.startsWith("green"))
                assertEquals(0x00FF00, rgb(rootTile(mc).bitmap, 128, 128));
        }
        // (60, 60) lies inside the quarter from 0 to 127 that the blue tile covers, while (200,
        // 200) lies outside it.
        assertEquals(0x0000FF, rgb(rootTile(mc).bitmap, 60, 60));
        assertEquals("the layer below shows where the upper one has no tile", 0x00FF00, rgb(rootTile(mc).bitmap, 200, 200));
    }

    @Test
    public void geoLinkMovesTheMapThere() throws Exception {
        ActivityController<MainActivity_> main = TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        MapView view = showSurface(mc);
        // Opens a geo link to these coordinates at zoom level 12.
        deliver(main, viewIntent(Uri.parse("geo:55.7558,37.6173?z=12")));
        // the GL thread gives the surface its size again when the activity resumes
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        Location center = new Location("");
        mc.getCenterGeo(center);
        assertEquals(55.7558, center.getLatitude(), 1e-3);
        assertEquals(37.6173, center.getLongitude(), 1e-3);
        // The zoom state is a scale of 2 to the level, so level 12 gives 4096.
        assertEquals(4096, mc.getZoomState().getZoom(), 1e-9);
        // a second after the map came to rest the screen shows the coordinates of its centre
        String shown = String.format("%.6f, %.6f", center.getLatitude(), center.getLongitude());
        // Waits at most 200 rounds of 100 ms of looper time, with 10 ms of real sleep each, for
        // the location label to show the centre.
        for (int i = 0; i < 200 && !shown.equals(mc.mapHolder.locationText.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(shown, mc.mapHolder.locationText.getText().toString());
    }

    @Test
    public void filesTheAppCannotReadChangeNothingAndAGeoLinkMayNameItsPlaceInQ() throws Exception {
        ActivityController<MainActivity_> main = TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        MapView view = showSurface(mc);
        File dir = Files.createTempDirectory("zm").toFile();
        File tilesFile = new File(dir, "broken.mbtiles");
        File mapFile = new File(dir, "broken.zmmap");
        // Plain text under a tile-database extension.
        Files.write(tilesFile.toPath(), "not a database, only some text".getBytes(StandardCharsets.UTF_8));
        // JSON that ends inside a string.
        Files.write(mapFile.toPath(), "{\"name\": \"cut short".getBytes(StandardCharsets.UTF_8));
        // Copies of the layer list and the current map id are taken before the intents, to show
        // nothing changed after them.
        List<MapLayer2> layers = new ArrayList<>(mc.mapCore.layers);
        String mapId = mc.currentMap.mapId;
        deliver(main, viewIntent(Uri.fromFile(tilesFile)));
        deliver(main, viewIntent(Uri.fromFile(mapFile)));
        // The same layers in the same order: the unreadable files added and removed nothing.
        assertEquals(layers, mc.mapCore.layers);
        assertEquals(mapId, mc.currentMap.mapId);

        // no coordinates before the query and no zoom: the place of q at level 10
        deliver(main, viewIntent(Uri.parse("geo:0,0?q=55.75,37.62(Red%20Square)")));
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        Location center = new Location("");
        mc.getCenterGeo(center);
        assertEquals(55.75, center.getLatitude(), 1e-2);
        assertEquals(37.62, center.getLongitude(), 1e-2);
        // The default of level 10 gives a zoom state of 2^10 = 1024.
        assertEquals(1024, mc.getZoomState().getZoom(), 1e-9);
    }

    @Test
    public void exportsTheCurrentMapAndImportsMapFilesAtStartAndByIntent() throws Exception {
        ActivityController<MainActivity_> main = TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        MapDescription current = mc.currentMap;
        File dir = Files.createTempDirectory("zm").toFile();

        // the map list's menu: Export, then a file chosen in the document picker
        main.get().navigateToScreen(Screen.MAP_LIST);
        TestApp.idle();
        MapListItemView item = find(main.get().getWindow().getDecorView(), MapListItemView.class,
                v -> v.mapDescription != null && v.mapDescription.mapId.equals(current.mapId));
        // The row's context button opens a popup menu, and clickPopupItem picks Export in it.
        item.contextButton.performClick();
        clickPopupItem(R.id.map_export);
        // Export asks the document picker for a file to create, offering the map id plus ".zmmap"
        // as its title.
        ShadowActivity.IntentForResult picker = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals(current.mapId + ".zmmap", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        File exported = new File(dir, "exported.zmmap");
        exported.createNewFile();
        // Sends the picker's answer back as the system would, pointing at the file made above,
        // which the export then fills.
        shadowOf(main.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        JsonNode json = new ObjectMapper().readTree(exported);
        assertEquals(current.mapId, json.get("id").asText());
        assertEquals(current.mapName, json.get("name").asText());
        // The exported JSON names the current map and lists its tile layers with their
        // descriptions; the first is the default OSM layer.
        assertEquals("Default-OSM", json.get("tile_layers").get(0).get("description").get("id").asText());

        // a map file in MapsToImport is imported at the next start, and the file removed
        String text = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        File folder = new File(BaseDroidApp.EXT_APP_STORAGE, "MapsToImport");
        File waiting = new File(folder, "other.zmmap");
        // The id is replaced so the imported map does not collide with the current one.
        Files.write(waiting.toPath(), text.replace(current.mapId, "map-from-folder").getBytes(StandardCharsets.UTF_8));
        // Starting the program again is what imports the files waiting in MapsToImport.
        main = TestApp.startMain();
        assertNotNull(new Select().from(MapDescription.class).where("MapId = ?", "map-from-folder").executeSingle());
        assertFalse(waiting.exists());

        // a map file opened by intent becomes the current map
        File opened = new File(dir, "trip.zmmap");
        Files.write(opened.toPath(), text.replace(current.mapId, "map-by-intent").getBytes(StandardCharsets.UTF_8));
        // A map file opened by intent must become the current map both in the controller and in
        // storage.
        deliver(main, viewIntent(Uri.fromFile(opened)));
        assertEquals("map-by-intent", mc.currentMap.mapId);
        assertEquals("map-by-intent", ZuluMobileApp.storage.getCurrentMap().mapId);
    }

    @Test
    public void choosesTheInteractiveLayerAndDropsAndCompactsLayerCaches() throws Exception {
        ActivityController<MainActivity_> main = TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        showSurface(mc);
        settle();

        // the toolbar spinner lists the layers that answer taps; the one chosen is kept with the map
        Spinner spinner = main.get().toolbarSpinner;
        int osm = -1;
        // Entries whose layer is null are skipped. osm ends as the index of the entry for the
        // default OSM layer.
        for (int i = 0; i < spinner.getCount(); i++)
            if (((InteractiveLayerItem) spinner.getItemAtPosition(i)).layer != null
                    && "Default-OSM".equals(((InteractiveLayerItem) spinner.getItemAtPosition(i)).layer.getLayerId()))
                osm = i;
        spinner.setSelection(osm);
        TestApp.idle();

        // The choice is read back from the database, which shows it was stored with the map and
        // not only kept in memory.
        assertEquals("Default-OSM", new Select().from(MapDescription.class).where("MapId = ?", mc.currentMap.mapId)
                .<MapDescription>executeSingle().interactiveLayer);

        // the map contents screen: the layer's menu, Clear cache, confirmed: its tiles are fetched again
        assertEquals(1, tiles.servedCount());
        main.get().navigateToScreen(Screen.MAP_CONTENTS);
        TestApp.idle();
        // The map contents screen shows one row per layer; the row found is the default OSM
        // layer's.
        MapContentLayerView row = find(main.get().getWindow().getDecorView(), MapContentLayerView.class,
                v -> v.layer != null && "Default-OSM".equals(v.layer.getLayerId()));
        row.contextButton.performClick();
        clickPopupItem(R.id.map_contents_clear_cache);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.get().getString(R.string.drop_cache_message),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming drops the layer's cached tiles, so settling after it must fetch the root tile
        // once more.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, tiles.servedCount());

        // a tile server layer's cache past 10 MB is emptied and compacted at the next start
        LayerConfig server = LayerConfig.createDefault();
        server.uri = tiles.baseUrl() + "/xyz/<x>/<y>/<z>.png";
        LayerDescription layer = server.toLayerDescription();
        layer.saveAndNotify();
        mc.saveLayer(layer);
        settle();
        // The new layer's cache file exists once settle has let the layer start.
        File cache = cacheFile(NumberParser.normalizeName(layer.uri));
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(cache.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // Eleven rows of 1 MiB (1 << 20 = 1,048,576 bytes) each, at zoom 9 and update time 0,
            // give over 11 MiB of tile data.
            for (int i = 0; i < 11; i++)
                db.execSQL("INSERT INTO tiles (zoom_level, tile_column, tile_row, tile_data, update_time) VALUES (9, ?, 0, ?, 0)",
                        new Object[]{i, new byte[1 << 20]});
        }
        // The limit is 10 << 20 = 10,485,760 bytes.
        assertTrue(cache.length() > 10 << 20);
        TestApp.startMain();
        // After the restart the file is under 1 MiB, so the rows were deleted and the file's free
        // space was given back.
        assertTrue(cache.length() + " bytes", cache.length() < 1 << 20);
    }

    @Test
    public void navigatesByTouchAndButtonsAndKeepsTheViewportOfTheMap() throws Exception {
        ActivityController<MainActivity_> main = TestApp.startMain();
        MapController mc = ZuluMobileApp.MC;
        MapView view = showSurface(mc);
        // The view's centre in screen pixels, where the gestures below start.
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        // The zoom state the map starts at in this test.
        assertEquals(1.25, mc.getZoomState().getZoom(), 1e-9);

        // double tap: the next zoom level (2.5, snapped to a power of two)
        touch(view, 0, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, 50, MotionEvent.ACTION_UP, cx, cy);
        touch(view, 150, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, 200, MotionEvent.ACTION_UP, cx, cy);
        assertEquals(2, mc.getZoomState().getZoom(), 1e-9);
        settle();

        // drag 60 px to the left, held still before lifting: the map follows the finger
        long x0 = view.getCenterX();
        touch(view, 1000, MotionEvent.ACTION_DOWN, cx, cy);
        // A 2 px move stays inside the touch slop.
        touch(view, 1020, MotionEvent.ACTION_MOVE, cx - 2, cy);
        assertEquals("a jitter inside the touch slop moves nothing", x0, view.getCenterX());
        touch(view, 1050, MotionEvent.ACTION_MOVE, cx - 30, cy);
        touch(view, 1100, MotionEvent.ACTION_MOVE, cx - 60, cy);
        // Holding 300 ms at the same point leaves no speed at the lift, so no fling follows the
        // drag.
        touch(view, 1400, MotionEvent.ACTION_MOVE, cx - 60, cy);
        touch(view, 1450, MotionEvent.ACTION_UP, cx - 60, cy);
        // The finger went 60 px left, so the centre moved 60 map pixels right.
        assertEquals(x0 + 60, view.getCenterX());

        // fling to the right: the map goes on moving after the finger is lifted
        touch(view, 2000, MotionEvent.ACTION_DOWN, cx - 60, cy);
        touch(view, 2010, MotionEvent.ACTION_MOVE, cx - 40, cy);
        touch(view, 2020, MotionEvent.ACTION_MOVE, cx - 20, cy);
        touch(view, 2030, MotionEvent.ACTION_UP, cx, cy);
        long afterFinger = view.getCenterX();
        // Gives the fling up to 100 rounds of 20 ms of looper time to come to rest, with isReady
        // as the sign.
        for (int i = 0; i < 100 && !view.isReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Moving the content right lowers the centre X, so the fling carried the map on past where
        // the finger left it.
        assertTrue(view.getCenterX() + " < " + afterFinger, view.getCenterX() < afterFinger);
        // and comes to rest inside the bounds it may scroll in
        assertTrue(view.isReady());
        RectL bounds = new RectL();
        // The map keeps its centre within these bounds after the fling has stopped.
        mc.computeScrollBounds(bounds);
        assertTrue(bounds + " holds " + view.getCenterX(), bounds.left <= view.getCenterX() && view.getCenterX() <= bounds.right);

        // the zoom buttons of the map screen
        double z1 = mc.getZoomState().getZoom();
        // Each zoom button doubles or halves the zoom state.
        clickButton(mc.mapHolder, R.id.btn_zoom_in);
        assertEquals(2 * z1, mc.getZoomState().getZoom(), 1e-9);
        clickButton(mc.mapHolder, R.id.btn_zoom_out);
        assertEquals(z1, mc.getZoomState().getZoom(), 1e-9);

        // pinch: fingers 100 px apart spread to 400 px give twice the zoom
        touch(view, 3000, MotionEvent.ACTION_DOWN, cx - 50, cy);
        // pointerDown marks the second finger, at pointer index 1, going down.
        touch(view, 3000, pointerDown(), cx - 50, cy, cx + 50, cy);
        touch(view, 3050, MotionEvent.ACTION_MOVE, cx - 120, cy, cx + 120, cy);
        touch(view, 3100, MotionEvent.ACTION_MOVE, cx - 200, cy, cx + 200, cy);
        touch(view, 3150, pointerUp(), cx - 200, cy, cx + 200, cy);
        // the finger left on the map does not throw it by how far that finger went in the pinch
        long pinchedX = view.getCenterX();
        // The remaining finger stays where the pinch left it; the centre must not jump by the
        // distance it moved during the pinch.
        touch(view, 3160, MotionEvent.ACTION_MOVE, cx - 200, cy);
        assertEquals(pinchedX, view.getCenterX());
        touch(view, 3170, MotionEvent.ACTION_UP, cx - 200, cy);
        // The tolerance here is looser than for the button zoom.
        assertEquals(2 * z1, mc.getZoomState().getZoom(), 1e-6);

        // two fingers turning: past the first 10 degrees the map turns with them (30 more here)
        touch(view, 4000, MotionEvent.ACTION_DOWN, cx - 100, cy);
        // The fingers' line starts level (0°), then turns to about 30° through (±87, ±50) and to
        // about 60° through (±50, ±87), with y counted downwards.
        touch(view, 4000, pointerDown(), cx - 100, cy, cx + 100, cy);
        touch(view, 4050, MotionEvent.ACTION_MOVE, cx - 87, cy - 50, cx + 87, cy + 50);
        touch(view, 4100, MotionEvent.ACTION_MOVE, cx - 50, cy - 87, cx + 50, cy + 87);
        touch(view, 4150, pointerUp(), cx - 50, cy - 87, cx + 50, cy + 87);
        touch(view, 4150, MotionEvent.ACTION_UP, cx - 50, cy - 87);
        // The expected rotation is 330, within 1 degree.
        assertEquals(330, mc.rotation, 1);
        settle();

        // the viewport is stored with the map when the screen is left, and shown again on return
        double zoom = mc.getZoomState().getZoom();
        PointD center = mc.getCenterRelative(new PointD());
        // Pausing the activity is when the viewport is written to the stored map.
        main.pause();
        MapDescription stored = new Select().from(MapDescription.class).where("MapId = ?", mc.currentMap.mapId).executeSingle();
        assertEquals(zoom, stored.viewportZoom, 1e-9);
        TestApp.startMain();
        // The new start needs a surface again before the restored viewport can be checked.
        showSurface(mc);
        assertEquals(zoom, mc.getZoomState().getZoom(), 1e-9);
        PointD restored = mc.getCenterRelative(new PointD());
        assertEquals(center.x, restored.x, 1e-3);
        assertEquals(center.y, restored.y, 1e-3);
        assertEquals(330, mc.rotation, 1);
    }

    /** Clicks the item of the popup menu last shown. */
    static void clickPopupItem(int id) {
        // Runs the looper first so the popup opened by the last click is showing.
        TestApp.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class, v -> true);
        // Searches the popup's list for the item with this menu id, clicks it and runs the looper.
        // If no item matches, it throws an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, id);
                TestApp.idle();
                return;
            }
        throw new AssertionError("no menu item " + id);
    }

    /** A VIEW intent for the data, which the system hands to MainActivity_. */
    static Intent viewIntent(Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        // The package manager must resolve this intent to MainActivity_, so a test fails when the
        // manifest's filters don't take such data.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity_.class.getName(), target == null ? null : target.activityInfo.name);
        return intent;
    }

    /** Hands an intent to the running activity as the system does: paused, new intent, resumed. */
    static void deliver(ActivityController<MainActivity_> main, Intent intent) {
        // MainActivity_ sees the intent through its pause, new-intent and resume calls, just as it
        // would on a device.
        main.pause().newIntent(intent).resume();
        TestApp.idle();
    }

    static byte[] png(int size, int argb) throws Exception {
        // A square of one ARGB colour, such as 0xFFFF0000 for opaque red, encoded as PNG bytes for
        // the tile databases.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                image.setRGB(x, y, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Makes the GL thread's first calls: the surface is created and gets the view's size. */
    public static MapView showSurface(MapController mc) {
        MapView view = (MapView) mc.getMapView();
        // Null GL and config objects are passed, as nothing is rasterised here; the view's own
        // width and height are used as the surface size.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        TestApp.idle();
        return view;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds, running the main looper before each time check.
        // It throws an AssertionError on timeout.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            TestApp.idle();
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
        }
        // One last run of the looper, so main-thread work posted by the step that met the
        // condition is done.
        TestApp.idle();
    }

    public static MapTreeNode findNode(MapTreeNode n, int z, int x, int y) {
        // Searches depth first, where a node's depth is its zoom; it never goes below zoom z, and
        // it compares column and row only at that depth.
        if (n == null || n.depth > z)
            return null;
        if (n.depth == z)
            return TileMapLayers.tileColumn(n.nodeId) == x && TileMapLayers.tileRow(n.nodeId) == y ? n : null;
        // clone gives a copy of the child array, so the loop is not disturbed if the tree changes
        // while it runs.
        for (MapTreeNode c : n.children.clone()) {
            MapTreeNode found = findNode(c, z, x, y);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The texture tile the map holds for tile (x, y) at zoom z, or null. */
    static TextureTile tileAt(MapController mc, int z, int x, int y) {
        // Null when the tree has no node for that tile; otherwise it returns whatever the node's
        // tile holder refers to.
        MapTreeNode n = findNode(mc.mapCore.core, z, x, y);
        return n == null ? null : n.tileHolder.tileRef.get();
    }

    static int pointerDown() {
        // Puts pointer index 1 into the action's index bits, so the event is about the second
        // finger.
        return MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    static int pointerUp() {
        return MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** A touch on the map view with one or two fingers at (x, y) pairs, at time t ms. */
    static void touch(MapView view, long t, int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per finger. Pointer ids follow their index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The down time is t rounded down to a whole second, e.g. t = 1450 gives 1000. Each
        // gesture in these tests starts on a whole second, so all its events share one down time.
        long down = t / 1000 * 1000;
        MotionEvent e = MotionEvent.obtain(down, t, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(e);
        // The event goes back to the system's pool once it has been dispatched.
        e.recycle();
    }

    /** Clicks the map screen's button for the menu item id, as the button grid shows it. */
    static void clickButton(MapFragment screen, int id) {
        ButtonAdapter adapter = screen.buttonAdapter;
        // Finds the grid entry with this menu item id, builds its view as the grid would and
        // clicks it. If no entry matches, it throws an AssertionError.
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItemId(i) == id) {
                adapter.getView(i, null, screen.buttonGrid).performClick();
                TestApp.idle();
                return;
            }
        throw new AssertionError("no button " + id);
    }

    /** The SQLite tile cache of a layer; the OpenStreetMap layer's is named "OpenStreetMap". */
    static File cacheFile(String name) {
        // Path: the storage folder, then cache, the layer's cache name and zulumobile.mbtiles.
        return new File(AppSettings.getInstance().getStorageDir(), "cache/" + name + "/zulumobile.mbtiles");
    }

    static File tileFile(String zxy) {
        // The file TileStubServer serves for a path such as "0/0/0.png".
        return new File(TileStubServer.findDataDir("tiles"), zxy);
    }

    /** Waits until the map events are handled and no tile is being loaded. */
    public static void settle() throws Exception {
        // Counts only three quiet rounds in a row, because a finished task can queue another
        // between checks; any busy round resets the count. It gives up after 501 rounds.
        for (int quiet = 0, i = 0; quiet < 3; i++) {
            if (i > 500)
                throw new AssertionError("tiles still loading");
            // Waits for an empty task submitted to the layer scheduler's executor before looking
            // at the decoders.
            LayerScheduler.INSTANCE.executor.submit(() -> { }).get();
            quiet = idle(DecodingTaskManager.getFastInstance()) && idle(DecodingTaskManager.getSlowInstance()) ? quiet + 1 : 0;
            Thread.sleep(20);
            TestApp.idle();
        }
    }

    static boolean idle(DecodingTaskManager tasks) throws ReflectiveOperationException {
        // The scheduler's private lock is taken by reflection, so the task lists are read under
        // the same lock the scheduler uses.
        Field lock = WorkerTaskScheduler.class.getDeclaredField("lock");
        lock.setAccessible(true);
        synchronized (lock.get(tasks)) {
            // Idle means every task type's list is empty.
            for (int i = 0; i < tasks.tasksByType.size(); i++)
                if (tasks.tasksByType.valueAt(i).size() > 0)
                    return false;
        }
        return true;
    }

    static TextureTile rootTile(MapController mc) {
        return mc.mapCore.core.tileHolder.tileRef.get();
    }

    public static int rgb(ByteBufferBitmap b, int x, int y) {
        // Four bytes per pixel, row by row, read as red, green and blue, with the fourth byte
        // skipped. For example, (128, 128) in a 256-wide bitmap starts at byte (128·256 + 128)·4 =
        // 131,584.
        int i = (y * b.width + x) * 4;
        return (b.pixels.get(i) & 0xFF) << 16 | (b.pixels.get(i + 1) & 0xFF) << 8 | (b.pixels.get(i + 2) & 0xFF);
    }

    static void assertClose(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8 and 16), each within 12, and leaves alpha out.
        // This allows for JPEG tiles and resampling.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
                    expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
    }

    static byte[] cachedTile(int z, int x, int y) {
        // The default OSM layer's cache is named "OpenStreetMap".
        return cachedTile("OpenStreetMap", z, x, y);
    }

    /** The encoded bytes a layer's SQLite tile cache holds for a tile, or null. */
    static byte[] cachedTile(String cache, int z, int x, int y) {
        // The database is opened read-only, and it and the cursor are closed on return. The result
        // is the first row's blob, or null when no row matches.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(cacheFile(cache).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level=? AND tile_column=? AND tile_row=?",
                     new String[]{"" + z, "" + x, "" + y})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }
}
