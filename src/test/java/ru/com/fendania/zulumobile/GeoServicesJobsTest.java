/*
 * Exercises the map's online services under Robolectric against local stub servers: cadastral
 * search by number and by tap, the cadastre tile layer, the current map's KML points of interest,
 * place search with reverse geocoding, and address suggestions. Each service test starts a stub on
 * a free port and points the matching preference at it. It then drives the UI through the app's
 * own buttons and dialogs and stops the stub in a finally block. Answers arrive asynchronously, so
 * they are polled with await, which idles the main looper between sleeps; floating and sheet read
 * the result fragment the activity is showing. Positioning and taps go through ZuluMobileApp.MC,
 * so each test starts the app first.
 */
package ru.com.fendania.zulumobile;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.com.fendania.zulumobile.core.MapJobsTest;
import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;
import ru.com.fendania.zulumobile.stubs.cadastre.CadastreStubServer;
import java.util.List;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.stubs.geocoder.GeocoderStubServer;
import ru.com.fendania.zulumobile.stubs.suggest.SuggestStubServer;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;
import unnamed.AddressSuggester;
import unnamed.AddressSuggestion;
import unnamed.AppSettings;
import unnamed.LocationShareSheet;
import unnamed.SearchResultsFragment;
import unnamed.FloatingDialogFragment;
import unnamed.KmlLineString;
import unnamed.KmlPoint;
import unnamed.LatLonDialog;
import unnamed.KmlPolygon;
import unnamed.MapOverlay;
import unnamed.MeasureOverlay;
import unnamed.PoiLayer;
import unnamed.MapFragment2;
import unnamed.RrInfoDialogFragment;
import unnamed.SettingsStore;

/** Cadastre search, geocoding, address suggestions, KML/POI layers. */
@RunWith(RobolectricTestRunner.class)
public class GeoServicesJobsTest {

    /**
     * Polls up to 200 times, each a 50 ms real sleep and a looper idle, so it gives up after about
     * 10 s. It never fails by itself: the assertion after each call reports a timeout, together
     * with the stub's request log.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }

    static Fragment floating(MainActivity_ main) {
        // Results of searches and taps are shown inside a FloatingDialogFragment under
        // MainActivity.FLOATING_DIALOG_TAG. This returns its inner fragment, or null when no
        // fragment has that tag or the one that does is of another type.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FLOATING_DIALOG_TAG);
        return f instanceof FloatingDialogFragment ? ((FloatingDialogFragment) f).innerFragment : null;
    }

    static TextView find(View v, String text) {
        // Matches by substring, so a button looked up by its label also matches any longer text
        // that contains the label.
        return TestApp.find(v, TextView.class, t -> t.getText().toString().contains(text));
    }

    /** Opens a map file with the app, as a file manager would, and returns the started app. */
    static ActivityController<MainActivity_> openMapFile(String json) throws Exception {
        ActivityController<MainActivity_> c = TestApp.startMain();
        // The map JSON is written as UTF-8 to a .zmmap file in the app's cache dir and handed over
        // as a file URI in an ACTION_VIEW intent, as a file manager would do.
        File file = new File(c.get().getCacheDir(), "shared.zmmap");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // After the new intent the activity is paused and resumed and the looper idled, so the map
        // from the file is current by the time the controller is returned; the cadastre test
        // checks this through currentMap.mapId.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).pause().resume();
        TestApp.idle();
        return c;
    }

    static void centreAndTap(double lat, double lon) {
        Location l = new Location("");
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Zoom 1 << 16 is 65536. The main looper clock is then advanced a second before the tap,
        // which lands at the view's centre, the point just moved to.
        ZuluMobileApp.MC.moveToLocationZoom(l, 1 << 16);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapCentre();
    }

    static void tapCentre() {
        View map = (View) ZuluMobileApp.MC.getMapView();
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        // A down and an up 50 ms apart at one spot make a single tap. The looper clock is then
        // advanced a second, since a single tap is only reported once the double-tap timeout has
        // passed.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void cadastreLayerOfAnOpenedMapFindsParcelsByNumberAndAtATappedPointWithTheirFullInfo() throws Exception {
        CadastreStubServer server = new CadastreStubServer();
        String base = server.start(0);
        try {
            // The cadastre service URL and the tile export URL both point at the one stub, so
            // searches, info requests and tile loads of the pkk layer all land in its request log.
            SettingsStore.getPreferences().edit().putString("rosreestr_url", server.rootUrl())
                    .putString("rosreestr_tiles_url", base + "/export").commit();
            // The map JSON makes a layer with id pkk, type 500 and a cadastre URI the active tile
            // layer, and names pkk as the map's interactive layer.
            MainActivity_ main = openMapFile("{\"id\":\"cadastre-map\",\"name\":\"Cadastre\",\"interactive\":\"pkk\","
                    + "\"tile_layers\":[{\"active\":true,\"description\":{\"id\":\"pkk\",\"name\":\"Cadastre\",\"type\":500,\"uri\":\"rosreestr://cadastre\"}}]}").get();
            assertEquals("cadastre-map", ZuluMobileApp.MC.currentMap.mapId);

            // the map's search button asks for a cadastral number
            MapFragment2 map = (MapFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
            find(map.getView(), main.getString(R.string.btn_search)).performClick();
            TestApp.idle();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.idText)).setText(" 77:05:0003002:14 ");
            // The number was typed with spaces around it, yet exactly one feature must come back
            // for it.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> floating(main) instanceof RrInfoDialogFragment);
            RrInfoDialogFragment found = (RrInfoDialogFragment) floating(main);
            assertNotNull("no results dialog; requests " + server.requests(), found);
            assertEquals(1, found.features.size());
            assertEquals("Moscow, Krymsky Val, 9", ((RRFeature) found.features.get(0)).attrs.address);
            // the page shows the full info, fetched by the feature's id
            await(() -> find(found.getView(), "1203000000") != null);
            assertNotNull(server.requests().toString(), find(found.getView(), "1203000000"));
            assertTrue(server.requests().toString(), server.requests().contains("GET /api/features/1/77:5:3002:14"));

            // The first results dialog is closed so that the await below can only be satisfied by
            // the dialog the tap opens.
            main.hideFloatingDialog();
            centreAndTap(55.7571, 37.612);
            await(() -> floating(main) instanceof RrInfoDialogFragment);
            RrInfoDialogFragment here = (RrInfoDialogFragment) floating(main);
            assertNotNull("no results dialog; requests " + server.requests(), here);
            // Two parcels are found at the tapped point, in the order asserted, each identified by
            // its cadastral number.
            assertEquals(2, here.features.size());
            assertEquals("77:01:0001001:1", ((RRFeature) here.features.get(0)).attrs.cn);
            assertEquals("77:01:0001001:1010", ((RRFeature) here.features.get(1)).attrs.cn);

            // the layer's tiles come from the export call: tile (39611, 20495) at zoom 16 holds the park's west
            // edge at column 106, the parcel is drawn east of it and the tile is clear west of it
            main.hideFloatingDialog();
            Location edge = new Location("");
            edge.setLatitude(55.7275);
            edge.setLongitude(37.5920);
            // Zoom 65536 at this point; the surface is then shown and the map settled, so the
            // level 16 tile is loaded before its node is looked up.
            ZuluMobileApp.MC.moveToLocationZoom(edge, 1 << 16);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            MapJobsTest.showSurface(ZuluMobileApp.MC);
            MapJobsTest.settle();
            ByteBufferBitmap tile = MapJobsTest.findNode(ZuluMobileApp.MC.mapCore.core, 16, 39611, 20495).tiles[0];
            // PARCEL_COLOR is masked with 0xFFFFFF because rgb returns only the colour channels.
            // The pixel at column 200, row 128 lies east of the edge at column 106 named above.
            assertEquals(CadastreStubServer.PARCEL_COLOR & 0xFFFFFF, MapJobsTest.rgb(tile, 200, 128));
            // Pixels take four bytes each in row-major order, so (row * width + column) * 4 + 3 is
            // the fourth byte of a pixel. It must be 0xFF at column 200 inside the parcel and 0 at
            // column 50, where the tile is clear.
            assertEquals((byte) 0xFF, tile.pixels.get((128 * tile.width + 200) * 4 + 3));
            assertEquals(0, tile.pixels.get((128 * tile.width + 50) * 4 + 3));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theMapsPoiKmlIsReadIntoALayerShownOnTheMap() throws Exception {
        // the default map's tiles go nowhere (nothing listens there)
        SettingsStore.getPreferences().edit().putString("osm_tiles_url", "http://127.0.0.1:1").commit();
        MainActivity_ main = TestApp.startMain().get();
        // The KML is put where the app reads the current map's points of interest, poi/<POI
        // id>.kml under the storage dir. It holds one point, one line and one polygon.
        File kml = new File(AppSettings.getInstance().getStorageDir(), "poi/" + ZuluMobileApp.MC.currentMap.getPOIId() + ".kml");
        kml.getParentFile().mkdirs();
        Files.write(kml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Well 7</name><description>Pressure 4 bar</description><Point><coordinates>37.61,55.75,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Main</name><Style><LineStyle><color>ff0000ff</color><width>4</width></LineStyle></Style>"
                + "<LineString><coordinates>37.60,55.74,0 37.61,55.75,0 37.62,55.75,0</coordinates></LineString></Placemark>"
                + "<Placemark><name>Yard</name><Polygon><outerBoundaryIs><LinearRing><coordinates>37.60,55.74 37.62,55.74 37.62,55.76 37.60,55.74</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "</Document></kml>").getBytes(StandardCharsets.UTF_8));

        MapFragment2 map = (MapFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The ruler button is pressed only after the KML exists. The POI layer is then searched
        // for among the map's overlay layers, and if there are several PoiLayers the last one is
        // kept.
        find(map.getView(), main.getString(R.string.btn_ruler)).performClick();
        TestApp.idle();
        PoiLayer poi = null;
        for (MeasureOverlay o : ZuluMobileApp.MC.requireMap().overlayLayers)
            if (o instanceof PoiLayer) poi = (PoiLayer) o;
        assertNotNull("no POI layer on the map", poi);
        List<MapOverlay> shapes = poi.storage.items;
        // The three placemarks come out in file order as a KmlPoint, a KmlLineString and a
        // KmlPolygon. KML writes coordinates as longitude,latitude, so 37.61,55.75 is latitude
        // 55.75, longitude 37.61.
        assertEquals(3, shapes.size());
        KmlPoint well = (KmlPoint) shapes.get(0);
        assertEquals("Well 7", well.title);
        assertEquals("Pressure 4 bar", well.description);
        assertEquals(55.75, well.getLatitude(), 1e-9);
        assertEquals(37.61, well.getLongitude(), 1e-9);
        KmlLineString main2 = (KmlLineString) shapes.get(1);
        assertEquals("Main", main2.title);
        assertEquals(3, main2.getPoints().size());
        assertEquals(55.74, main2.getPoints().get(0).getLatitude(), 1e-9);
        // KML colours are aabbggrr, so ff0000ff is alpha ff, blue 00, green 00, red ff, which as
        // an Android ARGB int is opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, main2.strokeColor);
        assertEquals(4, main2.strokeWidth);
        KmlPolygon yard = (KmlPolygon) shapes.get(2);
        assertEquals("Yard", yard.title);
        // The polygon's third coordinate is 37.62,55.76, hence longitude 37.62 at index 2.
        assertEquals(37.62, yard.getPoints().get(2).getLongitude(), 1e-9);

        // The GL callbacks get null for their GL and config arguments and one frame is drawn with
        // the POI layer present; the test passes as long as none of these calls throws.
        MapView view = (MapView) ZuluMobileApp.MC.getMapView();
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        TestApp.idle();
        view.onDrawFrame(null);
    }

    @Test
    public void theMapsSearchFindsAPlaceByNameMovesThereAndATapNamesIt() throws Exception {
        GeocoderStubServer server = new GeocoderStubServer();
        String base = server.start(0);
        try {
            // The geocoder URL is the stub's base, and tile loads are kept local just as in the
            // POI test.
            SettingsStore.getPreferences().edit().putString("geocoder_url", base)
                    .putString("osm_tiles_url", "http://127.0.0.1:1").commit();
            MainActivity_ main = TestApp.startMain().get();
            // the default map's OpenStreetMap layer is chosen as the info layer in the toolbar
            Spinner layers = main.toolbarSpinner;
            // The layer is chosen by its displayed name "Open Street Map"; if several items carry
            // that name, the last one is selected.
            for (int i = 0; i < layers.getCount(); i++)
                if (layers.getItemAtPosition(i).toString().equals("Open Street Map")) layers.setSelection(i);
            TestApp.idle();

            MapFragment2 map = (MapFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
            find(map.getView(), main.getString(R.string.btn_search)).performClick();
            TestApp.idle();
            // On this map the search button opens a LatLonDialog, found by its tag, and the place
            // name goes into its name field.
            LatLonDialog ask = (LatLonDialog) main.getSupportFragmentManager().findFragmentByTag("LatLonDialog");
            ask.nameField.setText("kremlin");
            ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> floating(main) instanceof SearchResultsFragment);
            SearchResultsFragment found = (SearchResultsFragment) floating(main);
            assertNotNull("no results; requests " + server.requests(), found);
            // The stub answers with one place. Its row is built through the adapter and clicked,
            // which moves the map there, and after a second of looper time the centre must be
            // within 0.003 degrees of it.
            assertEquals(1, found.listView.getCount());
            found.adapter.getView(0, null, found.listView).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Location centre = new Location("");
            ZuluMobileApp.MC.getCenterGeo(centre);
            assertEquals(55.752, centre.getLatitude(), 0.003);
            assertEquals(37.6175, centre.getLongitude(), 0.003);

            // a tap there with the info tool (the map's default tool) names the place at the map's
            // level: zoom 2^14 asks the geocoder for level 15, a district
            main.hideFloatingDialog();
            // The map's centre is now the found place, so this tap lands on it.
            tapCentre();
            await(() -> sheet(main) != null);
            assertNotNull("no place sheet; requests " + server.requests(), sheet(main));
            // The sheet's message must start with the district name and must not carry a bracketed
            // bounding box.
            assertTrue(sheet(main).message, sheet(main).message.startsWith("Tverskoy District, Central Administrative Okrug"));
            assertFalse("no bounding box in the name", sheet(main).message.contains("["));
            // The first logged request comes from the search, and the second must be the reverse
            // lookup. The regex pins its coordinates to the found place and its zoom parameter to
            // 15.
            assertTrue(server.requests().toString(), server.requests().get(1).matches("GET /reverse\\?lat=55\\.75.*&lon=37\\.61.*&zoom=15&.*"));
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first LocationShareSheet among the activity's fragments, or null while none is
     * attached.
     */
    static LocationShareSheet sheet(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof LocationShareSheet) return (LocationShareSheet) f;
        return null;
    }

    @Test
    public void addressSuggestionsComeFromTheSuggestionService() throws Exception {
        SuggestStubServer server = new SuggestStubServer();
        server.start(0);
        try {
            // The suggestion URL is stored after the app has started and before suggest is called.
            TestApp.startMain();
            SettingsStore.getPreferences().edit().putString("address_suggest_url", server.suggestUrl()).commit();
            // nothing in the tree calls AddressSuggester: it is driven at its entry point
            List<AddressSuggestion> found = AddressSuggester.suggest("125009");
            assertFalse(server.requests().toString(), found.isEmpty());
            for (AddressSuggestion a : found)
                assertTrue(a.json.toString(), a.json.toString().contains("125009"));
            assertEquals(found.get(0).getValue(), AddressSuggester.findSingle(found.get(0)).getValue());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cadastreSearchRefusesAMalformedNumberAndSaysWhenNothingIsFound() throws Exception {
        CadastreStubServer server = new CadastreStubServer();
        server.start(0);
        try {
            SettingsStore.getPreferences().edit().putString("rosreestr_url", server.rootUrl()).commit();
            MainActivity_ main = openMapFile("{\"id\":\"cadastre-map\",\"name\":\"Cadastre\",\"interactive\":\"pkk\","
                    + "\"tile_layers\":[{\"active\":true,\"description\":{\"id\":\"pkk\",\"name\":\"Cadastre\",\"type\":500,\"uri\":\"rosreestr://cadastre\"}}]}").get();
            MapFragment2 map = (MapFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
            // Two searches run one after the other through the same dialog: first a number with
            // dashes instead of colons, then a well-formed number the stub does not know.
            for (String number : new String[]{"77-01-0001001", "99:99:9999999:9"}) {
                find(map.getView(), main.getString(R.string.btn_search)).performClick();
                TestApp.idle();
                AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
                ((EditText) ask.findViewById(R.id.idText)).setText(number);
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                TestApp.idle();
            }
            // Only the not-found snackbar is awaited, which comes from the second number; the
            // malformed one is checked through the request count instead.
            await(() -> "Ничего не найдено".equals(SettingsAndServicesJobsTest.snackbar(main)));
            assertEquals("Ничего не найдено", SettingsAndServicesJobsTest.snackbar(main));
            // the malformed number never reached the server; the unknown one was asked for as parcel and building
            assertEquals(server.requests().toString(), 2, server.requests().size());
            for (String r : server.requests())
                assertTrue(r, r.contains("text=99:99:9999999:9") || r.contains("text=99%3A99%3A9999999%3A9"));
            assertNull(floating(main));
        } finally {
            server.stop();
        }
    }
}
