package unnamed;

import android.content.SharedPreferences;

import java.io.File;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * The application settings, read from the default shared preferences (see {@link PrefKeys}) into a
 * snapshot. {@link #getInstance()} returns the current snapshot; any change of the preferences
 * makes the next call read a new one. The static setters write a preference at once.
 */
public class AppSettings implements PrefKeys {

    /** Shown once: whether to ask for the "install unknown apps" permission at start. */
    public static final BooleanPref INSTALL_PERMISSION_REQUIRED_PREF = new BooleanPref("install_permission_required", true);
    /** Set when the user declined to turn location on at start. */
    public static final BooleanPref GPS_PROMPT_DISMISSED_PREF = new BooleanPref("gps_prompt_dismissed", false);
    /** Tiles of the wrong zoom level are not drawn in place of missing ones. */
    public static final BooleanPref STRICT_TILES_PREF = new BooleanPref("strict_tiles", false);
    /** Network requests go out even when no network is reported (hosts without a network service). */
    public static final BooleanPref ASSUME_WIFI_PREF = new BooleanPref("assume_wifi", false);
    /** Share of the configured GPS accuracy a fix must reach, in percent. */
    public static final IntPref GPS_ACCURACY_PERCENT_PREF = new IntPref("gps_accuracy_percent", 100);

    private static AppSettings current;
    private static SharedPreferences.OnSharedPreferenceChangeListener changeListener;
    private static SharedPreferences listenedPrefs;

    /** Screen settings. */
    public static final class Display {
        /** The orientation chosen in the settings. */
        public final ScreenOrientation orientation;

        Display(ScreenOrientation orientation) {
            this.orientation = orientation;
        }
    }

    public final String appLocale;
    public final boolean keepScreenOn;
    public final boolean batteryStatusColor;
    public final long mapButtons;
    public final boolean redownload;
    public final Display display;
    public final boolean checkUpdatesOnStart;
    public final boolean queueUploads;
    public final boolean useGoogle;
    public final boolean preferPlayServices;
    public final boolean useSystemCamera;
    /** HTTPS certificates are not validated. */
    public final boolean dnvEnabled;
    public final boolean dnvWarningShown;
    public final String ntlmWorkstation;
    public final boolean installPermissionRequired;
    public final boolean gpsPromptDismissed;
    public final boolean strictTiles;
    public final boolean assumeWifi;
    public final int gpsAccuracyPercent;

    public AppSettings(SharedPreferences p) {
        appLocale = LANG_PREF.read(p);
        keepScreenOn = KEEP_SCREEN_ON_PREF.read(p);
        batteryStatusColor = SHOW_POWER_PREF.read(p);
        mapButtons = MAP_BUTTONS_PREF.readPreference(p);
        redownload = ALWAYS_DOWNLOAD_TILE_PREF.read(p);
        display = new Display(ROTATION_PREF.read(p).rotation);
        checkUpdatesOnStart = CHECK_UPDATES_PREF.read(p);
        queueUploads = DELAYED_FILE_UPLOAD_PREF.read(p);
        useGoogle = USE_GOOGLE_FOR_GPS_PREF.read(p);
        preferPlayServices = GOOGLE_GPS_PREF.read(p);
        useSystemCamera = USE_EXTERNAL_CAMERA_PREF.read(p);
        dnvEnabled = HTTPS_DO_NOT_VALIDATE_PREF.read(p);
        dnvWarningShown = HTTPS_DO_NOT_VALIDATE_WARNING_PREF.read(p);
        ntlmWorkstation = NTLM_WORKSTATION_PREF.read(p);
        installPermissionRequired = INSTALL_PERMISSION_REQUIRED_PREF.read(p);
        gpsPromptDismissed = GPS_PROMPT_DISMISSED_PREF.read(p);
        strictTiles = STRICT_TILES_PREF.read(p);
        assumeWifi = ASSUME_WIFI_PREF.read(p);
        gpsAccuracyPercent = GPS_ACCURACY_PERCENT_PREF.read(p);
    }

    /** The current settings. */
    public static AppSettings getInstance() {
        synchronized (SettingsStore.LOCK) {
            SharedPreferences prefs = SettingsStore.getPreferences();
            // The snapshot follows the preferences it was read from; other preferences (a new
            // application in the same process) get the listener and a fresh snapshot.
            if (prefs != listenedPrefs) {
                if (changeListener == null) {
                    // Kept in a static field: the preferences hold their listeners weakly.
                    changeListener = (sp, key) -> {
                        synchronized (SettingsStore.LOCK) {
                            current = null;
                        }
                    };
                }
                prefs.registerOnSharedPreferenceChangeListener(changeListener);
                listenedPrefs = prefs;
                current = null;
            }
            if (current == null) {
                current = new AppSettings(prefs);
            }
            return current;
        }
    }

    /** Whether the map button with that index is shown. */
    public boolean isButtonVisible(int index) {
        return index < 0 || index >= 64 || (mapButtons & (1L << index)) != 0;
    }

    /** The folder of the app's data on storage (map caches, temporary images and documents). */
    public File getStorageDir() {
        File dir = BaseDroidApp.EXT_APP_STORAGE;
        return dir != null ? dir : BaseDroidApp.context.getFilesDir();
    }

    private static void write(BooleanPref pref, boolean value) {
        synchronized (SettingsStore.LOCK) {
            SharedPreferences.Editor e = SettingsStore.getPreferences().edit();
            pref.write(e, value);
            e.commit();
            current = null;
        }
    }

    public static void setButtonVisible(int index, boolean visible) {
        synchronized (SettingsStore.LOCK) {
            SharedPreferences prefs = SettingsStore.getPreferences();
            long mask = MAP_BUTTONS_PREF.readPreference(prefs);
            mask = visible ? mask | (1L << index) : mask & ~(1L << index);
            SharedPreferences.Editor e = prefs.edit();
            MAP_BUTTONS_PREF.write(e, mask);
            e.commit();
            current = null;
        }
    }

    /** Google's location service is used when it is available and preferred. */
    public static void setPlayServicesAvailable(boolean available, boolean preferred) {
        write(USE_GOOGLE_FOR_GPS_PREF, available && preferred);
    }

    public static void setDnvEnabled(boolean value) {
        write(HTTPS_DO_NOT_VALIDATE_PREF, value);
    }

    public static void setDnvWarningShown(boolean value) {
        write(HTTPS_DO_NOT_VALIDATE_WARNING_PREF, value);
    }

    public static void setGpsPromptDismissed(boolean value) {
        write(GPS_PROMPT_DISMISSED_PREF, value);
    }

    public static void setInstallPermissionRequired(boolean value) {
        write(INSTALL_PERMISSION_REQUIRED_PREF, value);
    }
}
