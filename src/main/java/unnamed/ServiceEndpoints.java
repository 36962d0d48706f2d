package unnamed;

import android.content.SharedPreferences;

/**
 * Addresses of the outside services the app calls (version check, geocoder, address suggestions,
 * cadastre, OpenStreetMap tiles). Each defaults to the address written in the calling code; a
 * non-empty setting under the key points the app at another server (for example a local stand-in).
 */
public final class ServiceEndpoints {
    public static final String KEY_VERSION_CHECK_URL = "version_check_url";
    public static final String KEY_GEOCODER_URL = "geocoder_url";
    public static final String KEY_SUGGEST_URL = "address_suggest_url";
    public static final String KEY_ROSREESTR_URL = "rosreestr_url";
    public static final String KEY_ROSREESTR_TILES_URL = "rosreestr_tiles_url";
    /** The OpenStreetMap tile server (OpenStreetMapTileLoader, the default tile layer). */
    public static final String KEY_OSM_TILES_URL = "osm_tiles_url";

    private ServiceEndpoints() {
    }

    /**
     * The address set under key, or defaultUrl when none is set. A trailing slash is dropped.
     */
    public static String get(String key, String defaultUrl) {
        String url = null;
        try {
            SharedPreferences prefs = SettingsStore.getPreferences();
            url = prefs.getString(key, null);
        } catch (RuntimeException ignored) {
            // no application context yet: the written default is used
        }
        if (url == null || url.trim().isEmpty()) {
            return defaultUrl;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
