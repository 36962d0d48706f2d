package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * Where the settings live: the application's default shared preferences (the file the settings
 * screens write), the lock that orders setting writes, and the listeners told of changes.
 */
public final class SettingsStore {

    /** Setters of the settings hold it while they read, compare and write. */
    public static final Object LOCK = new Object();

    /** The app's listeners (settings and tracking listeners among them). */
    public static final ListenerCollection listenerHolder = ListenerRegistry.INSTANCE.listenerTypes;

    /** Name of this device as sent to the map server (the device model when not set). */
    public static final StringPref DEVICE_NAME = new StringPref("device_name",
            android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
    public static final StringPref SYNC_USER = new StringPref("sync_user", "");
    public static final StringPref SYNC_KEY = new StringPref("sync_key", "");

    private SettingsStore() {
    }

    /** The default shared preferences of the application. */
    public static SharedPreferences getPreferences() {
        Context c = BaseDroidApp.context;
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
