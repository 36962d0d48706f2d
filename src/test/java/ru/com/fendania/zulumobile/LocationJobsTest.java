/*
 * Exercises location features under Robolectric: the GPS service and its foreground notification,
 * one-shot requests checked against the accuracy setting, and map following in each tracking mode.
 * It also covers batched upload of positions to a ZWS tracking layer, the upload filter itself,
 * bookmarks and the POI list. startWithGpsService builds the service through a ServiceController
 * kept in the gps field, wires binding to it and delivers its start intents by hand, since
 * Robolectric does neither on its own. simulate then feeds locations into the service's
 * LocationManager shadow a little over a second apart. The upload tests mix the main looper's
 * clock with real threads, so they poll with awaitTrue and wake the upload thread out of its timed
 * waits. The @After method shuts the service down and resets the tracking mode, so each test
 * starts without following.
 */
package ru.com.fendania.zulumobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.com.fendania.zulumobile.core.gps.GPSService;
import ru.com.fendania.zulumobile.core.gps.GPSService_;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.ui.preference.FilterMode;
import ru.com.fendania.zulumobile.ui.preference.TimeFilter;
import ru.com.fendania.zulumobile.ui.preference.ZWSServerPreference;
import ru.com.fendania.zulumobile.ui.settings.FragmentedSettingsActivity;
import unnamed.AppPreferences;
import unnamed.AppPreferences2;
import unnamed.AppSettings;
import unnamed.GpsLocationLayer;
import unnamed.LocationUpdateThread;
import unnamed.MapFragment;
import unnamed.MapSettings;
import unnamed.MapTool2;
import unnamed.PoiLayer;
import unnamed.ProgressState;
import unnamed.SettingsLauncher;
import unnamed.TitleSource;
import unnamed.TitledItem;
import unnamed.TrackingMode;
import unnamed.ZwsLayer;

/** GPS service, position on the map, position upload, bookmarks, POIs. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * Controller of the current test's GPS service. It stays null until startWithGpsService runs,
     * which is how stopService knows whether there is a service to shut down.
     */
    private ServiceController<GPSService_> gps;

    /** The GPS service as the system would run it: bound by GpsHelper, started by its start intents. */
    private MainActivity_ startWithGpsService() {
        // The binder is registered before the main activity starts, so the binding the activity
        // makes at startup connects to this service instance; start intents sent during startup
        // are only delivered afterwards.
        Application app = TestApp.prepare();
        gps = Robolectric.buildService(GPSService_.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GPSService_.class),
                new ComponentName(app, GPSService_.class), gps.get().onBind(null));
        MainActivity_ main = TestApp.startMain().get();
        deliverServiceIntents(app);
        return main;
    }

    /** Hands the start intents the app sent to the GPS service. */
    private void deliverServiceIntents(Application app) {
        // Drains every queued started-service intent. Only those with an action and a component
        // naming GPSService_ reach onStartCommand, all with start id 1, and the rest are dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getAction() != null && i.getComponent() != null
                    && GPSService_.class.getName().equals(i.getComponent().getClassName()))
                gps.withIntent(i).startCommand(0, 1);
        TestApp.idle();
    }

    private static Location fix(double lat, double lon, float accuracy, long time) {
        // A GPS provider location with position, accuracy in metres and a time in ms; its
        // elapsed-realtime stamp is set later, when it is simulated.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(time);
        return l;
    }

    /** A new fix from the platform, a second after the last one (the provider's update interval). */
    private void simulate(Location l) {
        // The main looper clock is first advanced 1.1 s so that each location comes more than a
        // second after the previous one; the elapsed-realtime stamp is then read from the advanced
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The location is injected through the shadow of the LocationManager the service itself
        // obtained.
        shadowOf(gps.get().getSystemService(LocationManager.class)).simulateLocation(l);
        TestApp.idle();
    }

    @After
    public void stopService() {
        if (gps != null)
            gps.get().shutdown();
        // The tracking mode is set through a static call, so it is reset to NoTracking for the
        // next test, and the map is given time to finish any scroll the mode started.
        MapSettings.setTrackingMode(TrackingMode.NoTracking);
        settleMap();
    }

    @Test
    public void gpsServiceRunsInForegroundAndAnswersOneShotFixWithinAccuracy() {
        MainActivity_ main = startWithGpsService();
        GPSService service = gps.get();
        // Play Services are preferred by default but unavailable here: the platform provider is used.
        assertFalse(AppSettings.getInstance().useGoogle);
        // The platform LocationManager is therefore the provider in use.
        assertNotNull(service.locationProvider.locationManager);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // Channel "gps" and the service's NOTIFICATION_ID identify the foreground notification.
        assertEquals("gps", n.getChannelId());
        assertEquals(GPSService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());

        // Accuracy setting 250 -> fixes must be better than 2.5 m.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("gps_accuracy_percent", "250").commit();
        // A 2 m location is within 2.5 m, so requestLocation answers with it. The callback writes
        // into a one-element array because a lambda can change the contents of a captured array
        // but not a captured local.
        simulate(fix(55.75, 37.61, 2f, 1000));
        Location[] got = new Location[1];
        main.gpsHelper.requestLocation(l -> got[0] = l);
        TestApp.idle();
        assertNotNull(got[0]);
        assertEquals(55.75, got[0].getLatitude(), 1e-9);

        got[0] = null;
        // A 30 m location is worse than 2.5 m, so the callback is never called and a "GPS not
        // available" dialog shows instead.
        simulate(fix(55.76, 37.62, 30f, 2000));
        main.gpsHelper.requestLocation(l -> got[0] = l);
        TestApp.idle();
        assertNull(got[0]);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("GPS not available", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void trackingButtonCyclesFollowModesAndTheMapFollowsFixes() {
        MainActivity_ main = startWithGpsService();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("gps_accuracy_percent", "0").commit();
        View button = main.findViewById(R.id.trackingButton);
        TextView speed = main.findViewById(R.id.speed);
        TextView position = main.findViewById(R.id.currentPosition);
        MapController mc = ZuluMobileApp.MC;
        // Zoom is set to 1024 with state STARTED_FINISHED before any location arrives.
        mc.getZoomState().setZoom(1024, ProgressState.STARTED_FINISHED);
        assertEquals(TrackingMode.NoTracking, MapSettings.getInstance().trackingMode);

        // A fix with no tracking: marker and position text, the map stays where it is.
        simulate(fix(55.75, 37.61, 20f, 1000));
        GpsLocationLayer marker = gpsLayer();
        assertEquals(55.75, marker.location.getLatitude(), 1e-9);
        // The position text prints the latitude with six decimals, so 55.75 shows as "Lat:
        // 55.750000".
        assertTrue(position.getText().toString(), position.getText().toString().contains("Lat: 55.750000"));
        Location center = new Location("c");
        mc.getCenterGeo(center);
        // Without tracking the map centre must stay more than a degree of latitude away from the
        // 55.75 location.
        assertTrue(Math.abs(center.getLatitude() - 55.75) > 1);

        // Each press moves one step through NoTracking, TrackingWithoutBearing,
        // TrackingWithBearing and back to NoTracking, as the assertions after each press check.
        button.performClick();
        TestApp.idle();
        assertEquals(TrackingMode.TrackingWithoutBearing, MapSettings.getInstance().trackingMode);
        assertEquals(View.VISIBLE, speed.getVisibility());
        // A speed of 10 m/s shows as 10 * 3.6 = 36 km/h, and in this mode a bearing of 90 must not
        // rotate the map.
        Location moving = fix(59.93, 30.31, 20f, 2000);
        moving.setSpeed(10f);
        moving.setBearing(90f);
        simulate(moving);
        // The map follows on its scroll thread, so the centre is polled rather than read once.
        center = awaitCenter(59.93, 30.31);
        assertEquals(59.93, center.getLatitude(), 0.01);
        assertEquals(30.31, center.getLongitude(), 0.01);
        assertEquals("36 km/h", speed.getText().toString());
        assertEquals(0, mc.rotation, 0.01);

        button.performClick();
        TestApp.idle();
        assertEquals(TrackingMode.TrackingWithBearing, MapSettings.getInstance().trackingMode);
        moving = fix(59.94, 30.32, 20f, 3000);
        moving.setSpeed(10f);
        moving.setBearing(90f);
        simulate(moving);
        // With bearing, the map turns 90 degrees for a bearing of 90. Only the magnitude is
        // checked, so a rotation of either sign passes.
        assertEquals(90, Math.abs(mc.rotation), 0.01);

        button.performClick();
        TestApp.idle();
        assertEquals(TrackingMode.NoTracking, MapSettings.getInstance().trackingMode);
        // Leaving tracking resets the rotation to 0 and hides the speed view.
        assertEquals(0, mc.rotation, 0.01);
        assertEquals(View.INVISIBLE, speed.getVisibility());

        // Dragging the map ends following.
        button.performClick();
        View map = mc.getMapView().getView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 160, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 160, 0));
        TestApp.idle();
        assertEquals(TrackingMode.NoTracking, MapSettings.getInstance().trackingMode);
    }

    @Test
    public void positionsGoToTheTrackingLayerInBatchesAndAFailedSendIsKept() throws Exception {
        ZwsStubServer server = new ZwsStubServer();
        server.start(0);
        try {
            MainActivity_ main = startWithGpsService();
            PreferenceManager.getDefaultSharedPreferences(main).edit().putString("gps_accuracy_percent", "0").commit();
            // A tracking layer, as the layer library's "ZWS tracking" dialog stores it, chosen in the settings.
            ZwsLayer layer = new ZwsLayer(server.url(), new TitledItem("track:devices"), new ArrayList<>(), "", "",
                    true, false, TitleSource.NAME, 0, null);
            // The built description is retyped as ZWS_TRACKING before it is saved, so the settings
            // list offers it as a tracking layer.
            LayerDescription stored = layer.buildLayerDescription();
            stored.layerType = LayerDescription.ZWS_TRACKING;
            stored.saveAndNotify();
            chooseTrackingLayer(main, stored.layerName);
            // Choosing the layer makes the app send start intents to the service. Once they are
            // delivered here, the service must have sendPosition set.
            deliverServiceIntents(main.getApplication());
            assertTrue(gps.get().sendPosition);
            // The tracks shown from a tracking layer are those of today unless the user chose otherwise.
            assertEquals(FilterMode.Today, new TimeFilter(AppPreferences2.getInstance().trackFilter).mode);

            // Fixes along a line: the filter stores each once two later ones confirm it.
            for (int i = 0; i < 4; i++)
                simulate(fix(Double.parseDouble("55.70" + i), 37.60, 5f, 1000 + i * 1000));
            // Four locations at latitudes 55.700 to 55.703 ("55.70" + i parsed). The first two are
            // each confirmed by the two that follow, so the store holds 2 positions before any
            // upload.
            LocationUpdateThread upload = gps.get().uploadThread;
            // Waits up to 3 s for the two confirmed positions to be stored.
            awaitTrue(() -> upload.store.count() == 2, 3000);
            wake(upload); // ends the thread's wait between batches (29 s)
            // The stub logs each stored position as one line: "track", the device hash, then
            // lat,lon, so 55.700 prints as 55.7. After the send the store must be empty.
            awaitTrue(() -> server.log.size() >= 2, 8000);
            assertEquals("track " + new AppPreferences().getDeviceHash() + " 55.7,37.6", server.log.get(0));
            assertTrue(server.log.get(1), server.log.get(1).endsWith(" 55.701,37.6"));
            awaitTrue(() -> upload.store.count() == 0, 3000);
            assertEquals(0, upload.store.count());

            // The server goes away: the next batch fails and its positions stay stored.
            int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
            server.stop();
            // A bare ServerSocket on the freed port, bound to loopback with a backlog of 5,
            // accepts the upload's connection and closes it at once, so the send fails without
            // reaching the stub. The 8 s timeout bounds the accept.
            try (ServerSocket down = new ServerSocket(port, 5, InetAddress.getLoopbackAddress())) {
                down.setSoTimeout(8000);
                // Locations 55.704 and 55.705 confirm 55.702 and 55.703, which become the 2 stored
                // positions of the failing batch.
                for (int i = 4; i < 6; i++)
                    simulate(fix(Double.parseDouble("55.70" + i), 37.60, 5f, 1000 + i * 1000));
                awaitTrue(() -> upload.store.count() == 2, 3000);
                wake(upload);
                down.accept().close();
            }
            // After 300 ms the failed batch must still be stored, and the stub's log must be
            // unchanged at 2 lines.
            Thread.sleep(300);
            assertEquals(2, upload.store.count());
            assertEquals(server.log.toString(), 2, server.log.size());

            // Back again: the kept positions go with the next batch.
            server.start(port);
            wake(upload); // ends the 59 s wait after a failure
            awaitTrue(() -> server.log.size() >= 4, 8000);
            assertTrue(server.log.get(2), server.log.get(2).endsWith(" 55.702,37.6"));
            assertTrue(server.log.get(3), server.log.get(3).endsWith(" 55.703,37.6"));
            // Once they are sent, the kept positions leave the store.
            awaitTrue(() -> upload.store.count() == 0, 3000);
            assertEquals(0, upload.store.count());
        } finally {
            server.stop();
        }
    }

    @Test
    public void gpsServiceStopsWhenTheAppIsLeftUnlessPositionsAreSent() {
        MainActivity_ main = startWithGpsService();
        // Leaving the app with back must take the service out of the foreground, stop it by
        // itself, drop its location provider and leave no notification.
        main.onBackPressed();
        deliverServiceIntents(main.getApplication());
        assertTrue(shadowOf(gps.get()).isForegroundStopped());
        assertTrue(shadowOf(gps.get()).isStoppedBySelf());
        assertNull(gps.get().locationProvider);
        assertTrue(shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // The first controller is dropped; the second run builds a new service and wires binding
        // to it afresh.
        gps = null;
        main = startWithGpsService();
        // What matters here is that a tracking layer is chosen; the URL it points at is never
        // checked.
        ZwsLayer layer = new ZwsLayer("http://127.0.0.1:9/zws", new TitledItem("track:devices"), new ArrayList<>(), "", "",
                true, false, TitleSource.NAME, 0, null);
        LayerDescription stored = layer.buildLayerDescription();
        stored.layerType = LayerDescription.ZWS_TRACKING;
        stored.saveAndNotify();
        chooseTrackingLayer(main, stored.layerName);
        main.onBackPressed();
        deliverServiceIntents(main.getApplication());
        // With a tracking layer chosen, back must leave the service running with its location
        // provider.
        assertFalse(shadowOf(gps.get()).isStoppedBySelf());
        assertNotNull(gps.get().locationProvider);
    }

    @Test
    public void uploadFilterDropsSpikesRepeatsAndUnconfirmedFixes() throws Exception {
        // The filter is driven directly through addLocation with no service running;
        // TestApp.prepare supplies the application it is built with.
        LocationUpdateThread filter = new LocationUpdateThread(TestApp.prepare());
        filter.addLocation(fix(55.700, 37.60, 5f, 1000));
        filter.addLocation(fix(56.000, 37.60, 5f, 2000)); // a jump away and back: dropped
        filter.addLocation(fix(55.701, 37.60, 5f, 3000));
        filter.addLocation(fix(55.702, 37.60, 5f, 4000));
        filter.addLocation(fix(55.703, 37.60, 5f, 5000));
        filter.addLocation(fix(55.703, 37.60, 5f, 6000)); // the same place again: dropped
        filter.addLocation(fix(55.704, 37.60, 5f, 7000));
        // Three positions get stored: 55.700, 55.701 and 55.702, the last confirmed by 55.703 and
        // 55.704 while the repeat at 6000 ms does not count. The 200 ms sleep then checks that no
        // fourth one appears late.
        awaitTrue(() -> filter.store.count() == 3, 3000);
        Thread.sleep(200);
        List<Double> stored = new ArrayList<>();
        // queryLimited hands back up to 100 stored locations. Only their latitudes are collected,
        // and the commit argument is left unused.
        filter.store.queryLimited(100, (locations, commit) -> {
            for (Location l : locations)
                stored.add(l.getLatitude());
        });
        // The last two wait for fixes that confirm them.
        assertEquals(Arrays.asList(55.700, 55.701, 55.702), stored);
        // stopThread ends the filter's thread so it does not outlive the test.
        filter.stopThread();
    }

    /** Settings > ZWS > tracking server: the entry with that title is picked. */
    private static void chooseTrackingLayer(MainActivity_ main, String title) {
        // The intent openSettings starts is read back from Robolectric and used to build the
        // settings activity, whose preference fragment sits in android.R.id.content.
        SettingsLauncher.openSettings(main, "zws_screen");
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<FragmentedSettingsActivity> settings = Robolectric.buildActivity(FragmentedSettingsActivity.class, open).setup();
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
        ZWSServerPreference pref = (ZWSServerPreference) fragment.findPreference("zws_tracking_layer_id");
        pref.performClick(fragment.getPreferenceScreen());
        TestApp.idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog item whose text equals the title is picked. With duplicates the last one
        // wins, and with no match the index stays -1.
        int index = -1;
        for (int i = 0; i < dialog.getItems().length; i++)
            if (title.contentEquals(dialog.getItems()[i]))
                index = i;
        dialog.clickOnItem(index);
        TestApp.idle();
        // The settings activity is paused, stopped and destroyed as when the user leaves it, then
        // the looper is idled so anything posted meanwhile runs.
        settings.pause().stop().destroy();
        TestApp.idle();
    }

    /** Interrupts the upload thread's wait (an interrupt while it sends would break that send). */
    private static void wake(Thread upload) throws InterruptedException {
        // Waits up to 5 s for TIMED_WAITING, the state of a timed sleep or wait. If that state
        // never comes, the thread is interrupted anyway once the timeout ends.
        awaitTrue(() -> upload.getState() == Thread.State.TIMED_WAITING, 5000);
        upload.interrupt();
    }

    private static void awaitTrue(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls every 50 ms, idling the main looper each time, until the condition holds or the
        // wall-clock time runs out. It never fails by itself, so callers assert afterwards.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }

    @Test
    public void bookmarksAreAddedVisitedRenamedAndDeletedAndKeptWithTheMap() {
        MainActivity_ main = TestApp.startMain().get();
        MapController mc = ZuluMobileApp.MC;
        // The map settles before the move, so leftover startup scrolling cannot override the move
        // to 48.8584, 2.2945 at zoom 1024.
        settleMap();
        mc.moveToLocationZoom(place(48.8584, 2.2945), 1024);

        shadowOf(main).clickMenuItem(R.id.showBookmarks);
        TestApp.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        confirmText("");
        assertEquals(0, mc.getBookmarks().size());
        shadowOf(main).clickMenuItem(R.id.showBookmarks);
        TestApp.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        confirmText("Tower");
        assertEquals(1, mc.getBookmarks().size());
        assertTrue(mc.currentMap.asJSON(false).optArray("bookmarks").toString().contains("\"Tower\""));

        // Elsewhere, then back through the list.
        mc.moveToLocationZoom(place(40.0, -3.0), 1024);
        ListView list = openBookmarkList(main);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        TestApp.idle();
        Location center = new Location("c");
        mc.getCenterGeo(center);
        assertEquals(48.8584, center.getLatitude(), 0.01);
        assertEquals(2.2945, center.getLongitude(), 0.01);

        list = openBookmarkList(main);
        // The row is built through the adapter, and its edit button opens a name dialog. The
        // rename must show both in the controller's bookmarks and in a newly built row.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.bookmark_edit).performClick();
        TestApp.idle();
        confirmText("Eiffel");
        assertEquals("Eiffel", mc.getBookmarks().iterator().next().bookmarkName);
        assertEquals("Eiffel", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bookmark_name)).getText().toString());

        // Delete removes the bookmark from the controller and from the list's adapter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bookmark_delete).performClick();
        TestApp.idle();
        assertEquals(0, mc.getBookmarks().size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void poiListEditsDeletesSharesAndDrawsTheLineFromThePosition() throws Exception {
        MainActivity_ main = startWithGpsService();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("gps_accuracy_percent", "0").commit();
        // A map file with two POIs, opened with the app.
        File file = new File(main.getCacheDir(), "poi.zmmap");
        String poiFile = AppSettings.getInstance().getStorageDir() + "/poi/KML-POI-poimap.kml";
        // The map file lists a vector layer of type 1005 whose uri is the KML path under the
        // storage dir, plus two POIs, Well and Gate.
        Files.write(file.toPath(), ("{\"name\":\"POI map\",\"id\":\"poimap\",\"tile_layers\":[],"
                + "\"vector_layers\":[{\"layerId\":\"KML-POI-poimap\",\"active\":true,\"description\":"
                + "{\"name\":\"POI\",\"id\":\"KML-POI-poimap\",\"type\":1005,\"uri\":\"" + poiFile + "\"}}],"
                + "\"poi\":[{\"name\":\"Well\",\"desc\":\"old\",\"lat\":55.75,\"lon\":37.62},"
                + "{\"name\":\"Gate\",\"desc\":\"\",\"lat\":55.76,\"lon\":37.63}]}").getBytes(StandardCharsets.UTF_8));
        // The ACTION_VIEW intent with the file URI opens the map. The location simulated just
        // after it becomes the position the POI line starts from.
        ZuluMobileApp.MC.processIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        TestApp.idle();
        settleMap();
        assertEquals("poimap", ZuluMobileApp.MC.currentMap.mapId);
        simulate(fix(55.70, 37.60, 5f, 1000));

        // POI tool from the mode button, then a tap on the well.
        MapFragment fragment = ZuluMobileApp.MC.mapHolder;
        // The map fragment's menu listener fills a RoboMenu with its tool items, and selecting the
        // one with MapTool2.POI.id switches to the POI tool, as the mode button would.
        RoboMenu tools = new RoboMenu(main);
        fragment.menuListener.onPrepareMenu(tools);
        fragment.menuListener.onMenuItemSelected(tools.findItem(MapTool2.POI.id));
        ZuluMobileApp.MC.moveToLocationZoom(place(55.75, 37.62), 65536);
        settleMap();
        View map = ZuluMobileApp.MC.getMapView().getView();
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        ListView list = main.findViewById(R.id.poi_list);
        assertNotNull("no POI list", list);
        // The tap at the well, at zoom 65536, must list exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        PoiLayer layer = ZuluMobileApp.MC.requireMap().findPoiLayer();
        assertEquals(poiFile, layer.description.uri);

        // Share starts a chooser. The wrapped ACTION_SEND must carry the POI as a geo: URI with
        // six decimals, geo:55.750000,37.620000.
        row.findViewById(R.id.poi_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("geo:55.750000,37.620000"));

        // Start tracking sets a line from the last simulated location, latitude 55.70, to the POI.
        row.findViewById(R.id.start_tracking).performClick();
        TestApp.idle();
        assertEquals(55.70, layer.startLocation.getLatitude(), 1e-9);
        assertEquals(55.75, layer.endLocation.getLatitude(), 1e-6);
        assertEquals(37.62, layer.endLocation.getLongitude(), 1e-6);

        // The edit dialog's first EditText gets the new name, and confirming writes it into the
        // KML file.
        row.findViewById(R.id.poi_edit).performClick();
        TestApp.idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        findView(edit.getWindow().getDecorView(), EditText.class).setText("Old well");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(new String(Files.readAllBytes(new File(poiFile).toPath()), StandardCharsets.UTF_8).contains("Old well"));

        // Delete removes the renamed POI from the file and keeps Gate.
        row.findViewById(R.id.poi_delete).performClick();
        TestApp.idle();
        String kept = new String(Files.readAllBytes(new File(poiFile).toPath()), StandardCharsets.UTF_8);
        assertFalse(kept.contains("Old well"));
        assertTrue(kept.contains("Gate"));
    }

    /** A finger down and up on the view; the single tap is confirmed after the double-tap timeout. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the looper 500 ms takes it past the double-tap timeout, so the down and up are
        // reported as a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets the map's scroll thread finish what it was doing (its animations run on the test's clock). */
    private static void settleMap() {
        // First 1.5 s of looper time for animations on the test clock, then 100 ms of real time
        // for the scroll thread; an interrupt only cuts the sleep short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
    }

    private static Location place(double lat, double lon) {
        Location l = new Location("test");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    private static ListView openBookmarkList(MainActivity_ main) {
        shadowOf(main).clickMenuItem(R.id.showBookmarks);
        TestApp.idle();
        // The list is the R.id.bookmarks view of the dialog shown last.
        return ShadowDialog.getLatestDialog().findViewById(R.id.bookmarks);
    }

    /** Types into the text field of the dialog shown last and presses OK. */
    private static void confirmText(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText found depth-first in the dialog gets the text.
        findView(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Depth-first search, root first and then children in order; it returns null when nothing
     * matches.
     */
    private static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The map scrolls to a followed fix on its own thread, timed by the (test's) clock: the centre once it gets there (or after 3 s). */
    private static Location awaitCenter(double lat, double lon) {
        Location center = new Location("center");
        // Each step advances the looper 100 ms and then reads the centre. It stops once the centre
        // is within 0.01 degrees of the target, after 3 s of wall time, or on interrupt, and
        // returns the last centre read so the caller's assertions show how far it got.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ZuluMobileApp.MC.getCenterGeo(center);
            if (Math.abs(center.getLatitude() - lat) < 0.01 && Math.abs(center.getLongitude() - lon) < 0.01)
                break;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return center;
    }

    private static GpsLocationLayer gpsLayer() {
        // Returns the first GpsLocationLayer among the map's vector layers; a missing map or a
        // missing layer fails the test with an AssertionError.
        try {
            for (Object layer : ZuluMobileApp.MC.requireMap().vectorLayers)
                if (layer instanceof GpsLocationLayer)
                    return (GpsLocationLayer) layer;
        } catch (MapController.MapNotInstantiatedException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no GPS layer on the map");
    }
}
