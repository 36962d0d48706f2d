/*
 * Keeps app settings in the private "MapContent" SharedPreferences file: typed getters and
 * putters, a FLAGS bit set, a hashed app password, the current map's id and a device id. Every
 * write goes through commit, so it is stored before the method returns. The current-map methods
 * match the stored CURRENT_MAP_KEY against MapDescription rows read with ActiveAndroid.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

public class AppPreferences {

	public static final java.lang.String PREFS_NAME = "MapContent";

	public static final Logger2 LOG = LoggerFactory.getInstance().createLogger("PreferencesStorage", true);

	public static final java.lang.String CURRENT_MAP_KEY = "CurrentMap";
	public static final java.lang.String DEVICE_ID_KEY = "deviceid";
	public static final int VERSION = 1;


	public boolean hasFlag(int flag) {
		SharedPreferences prefs = getSharedPrefs();
		// True only when every bit of flag is set. With FLAGS 5, flag 4 gives 5 & 4 = 4, which is
		// true, while flag 6 gives 5 & 6 = 4, which is false.
		return (prefs.getInt("FLAGS", 0) & flag) == flag;
	}

	public void addFlag(int flag) {
		SharedPreferences prefs = getSharedPrefs();
		// Read-modify-write: the existing bits are kept and flag's bits are added, so adding the
		// same flag twice changes nothing.
		int flags = prefs.getInt("FLAGS", 0);
		flags |= flag;
		prefs.edit().putInt("FLAGS", flags).commit();
	}

	/** The folder of the app's own data files. */
	public java.io.File getDataDir() {
		return BaseDroidApp.context.getFilesDir();
	}

	public boolean isPasswordSet() {
		String rawPwd = getString2("APP_PWD", "");
		return StringUtils.isNotEmpty(rawPwd);
	}

	public boolean unlock(java.lang.String s) {
		String savedPwd = getString2("APP_PWD", "");
		String unlockPwd = NumberParser.hash(s);
		// The stored value is a hash, so the input is hashed the same way and compared ignoring
		// case. A match also clears the stored hash, and isPasswordSet returns false afterwards.
		if(unlockPwd.equalsIgnoreCase(savedPwd)) {
			putString2("APP_PWD", "");
			return true;
		}
		return false;
	}

	public void setPassword(java.lang.String password) {
		// hash the password
		String md5 = NumberParser.hash(password);
		// assign it as current password
		putString2("APP_PWD", md5);
	}

	public java.lang.String getString2(final java.lang.String key, final java.lang.String defValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getString(key, defValue);
	}

	private SharedPreferences getSharedPrefs() {
		Context context = BaseDroidApp.context;
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean2(final java.lang.String key, final boolean defValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getBoolean(key, defValue);
	}

	public int getInt2(final java.lang.String key, final int defValue) {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getInt(key, defValue);
	}

	public void putString2(final java.lang.String key, final java.lang.String val) {
		getSharedPrefs().edit().putString(key, val).commit();
	}

	public void putBoolean2(final java.lang.String key, final boolean val) {
		getSharedPrefs().edit().putBoolean(key, val).commit();
	}


	public void putInt2(final java.lang.String key, final int val) {
		getSharedPrefs().edit().putInt(key, val).commit();
	}

	public MapDescription saveCurrentMap(MapDescription newMap) {
		if (newMap != null) {
			// A map without an id gets a random UUID and is saved before its id is stored as
			// current; a null map is replaced by the default map.
			if (StringUtils.isEmpty(newMap.mapId)) {
				newMap.mapId = UUID.randomUUID().toString();
				newMap.saveAndNotify();
			}
		} else {
			newMap = MapDescription.createDefaultMap();
		}
		SharedPreferences prefs = getSharedPrefs();
		prefs.edit().putString(CURRENT_MAP_KEY, newMap.mapId).commit();
		return newMap;
	}

	public MapDescription getCurrentMap() {
		SharedPreferences prefs = getSharedPrefs();
		java.lang.String currentMapUUID = prefs.getString(CURRENT_MAP_KEY, null);
		if (currentMapUUID != null) {
			// Every map is loaded and scanned in order, and the first one whose mapId equals the
			// stored id is returned.
			List<MapDescription> maps = new Select().from(MapDescription.class).execute();
			for (MapDescription md : maps) {
				if (currentMapUUID.equals(md.mapId)) {
					return md;
				}
			}
		}
		// Reached when no id is stored or no map matches it. The default map's id is stored, so
		// later calls find that map.
		MapDescription mapDescription = MapDescription.createDefaultMap();
		prefs.edit().putString(CURRENT_MAP_KEY, mapDescription.mapId).commit();
		return mapDescription;
	}

	public int getDeviceHash() {
		java.lang.String deviceId = readStoredDeviceId();
		if (deviceId == null) {
			TelephonyManager tm = (TelephonyManager) BaseDroidApp.context.getSystemService(Context.TELEPHONY_SERVICE);

			// Concatenating with "" turns a null from TelephonyManager into the text "null". If a
			// SecurityException is thrown, tmDevice is reset to empty and tmSerial keeps whatever
			// value it had before the throw.
			java.lang.String tmDevice = "", tmSerial = "";
			try {
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
			} catch (SecurityException e) {
				tmDevice = "";
			}

			java.lang.String androidId = "" + android.provider.Settings.Secure.getString(
					BaseDroidApp.context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			LOG.info("DeviceId:" + androidId);
			// androidId's hash fills the high 64 bits. The low 64 bits hold tmDevice's hash
			// shifted up 32 bits and ORed with tmSerial's hash.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			deviceId = deviceUuid.toString();
			storeDeviceId(deviceId);
		}
		// The id is built only once and stored, so every later call hashes the same string and
		// gets the same number.
		return Math.abs(deviceId.hashCode());
	}

	public final java.lang.String readStoredDeviceId() {
		SharedPreferences prefs = getSharedPrefs();
		return prefs.getString(DEVICE_ID_KEY, null);
	}

	public void storeDeviceId(java.lang.String deviceId) {
		SharedPreferences prefs = getSharedPrefs();
		prefs.edit().putString(DEVICE_ID_KEY, deviceId).commit();
	}
}
