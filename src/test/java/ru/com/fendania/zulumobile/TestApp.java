package ru.com.fendania.zulumobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.function.Predicate;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import unnamed.ThemeSet;
import unnamed.TitleSource;
import unnamed.TitledItem;
import unnamed.ZwsLayer;

/** Starts the program as a user would: the launcher activity's checks passed, then MainActivity_. */
public final class TestApp {
    private TestApp() {}

    /** Grants what SplashActivity asks for, enables a location provider, and lets requests go out offline. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("assume_wifi", true).commit();
        forgetFileProviderRoots();
        forgetNativeDatabases(app);
        return app;
    }

    private static Application nativeReset;

    /**
     * Each test has a new application, but the one native library of the test process still holds
     * the tile caches and tile databases earlier tests opened (it keeps at most 32 open): they are
     * closed once per application, as a new process starts without them.
     */
    private static void forgetNativeDatabases(Application app) {
        if (app == nativeReset || !(app instanceof ZuluMobileApp))
            return;
        nativeReset = app;
        // a cache is closed through itself, so that collecting it later closes nothing more
        for (ru.com.fendania.zulumobile.core.tile.cache.SQLiteCache cache
                : ru.com.fendania.zulumobile.core.tile.cache.SQLiteCache.instances.values()) {
            try {
                cache.finalize();
            } catch (Throwable ignored) {
            }
        }
        ru.com.fendania.zulumobile.core.tile.cache.SQLiteCache.instances.clear();
        for (int handle = 1; handle <= 64; handle++)
            ru.com.fendania.zulumobile.utils.DBUtils.nativeCloseDB(handle);
    }

    /** Runs SplashActivity and starts the MainActivity_ it hands on to. */
    public static ActivityController<MainActivity_> startMain() {
        prepare();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null)
            throw new IllegalStateException("SplashActivity did not start MainActivity_");
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class, next).setup();
        idle();
        return main;
    }

    /**
     * FileProvider keeps the folders it resolved in a static cache; each test has new folders, so
     * the cache of an earlier test would refuse this test's files.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ZWS layer of the stand-in on the current map, as the server issue's add dialog stores it,
     * refreshed every updateInterval minutes (0: never).
     */
    public static LayerDescription zwsLayer(ZwsStubServer server, int updateInterval) {
        TitledItem item = new TitledItem();
        item.setName("city:water");
        item.setTitle("Water network");
        ZwsLayer layer = new ZwsLayer(server.url(), item, new ArrayList<>(), "", "", true, false,
                TitleSource.USERNAME, updateInterval, new ThemeSet());
        LayerDescription ld = layer.buildLayerDescription();
        ld.saveAndNotify();
        ZuluMobileApp.MC.saveLayer(ld);
        idle();
        return ld;
    }

    /** The first view of the type under root that passes the test, depth first. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root)))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    /** The text view under root that shows exactly this text. */
    public static TextView findText(View root, String text) {
        return find(root, TextView.class, v -> text.contentEquals(v.getText()));
    }
}
