/*
 * Collects the app's preference definitions as constants, each pairing a string resource for the
 * stored key with a resource for its default value. Being interface fields, they are implicitly
 * public, static and final, and are built once when the interface is first initialized. The
 * wrapper class fixes each value's type: boolean, string, long or enum. Code reads a preference by
 * using one of these shared constants rather than repeating resource ids.
 */
package unnamed;

import ru.com.fendania.zulumobile.R;

public interface PrefKeys {
    StringPref LANG_PREF = new StringPref(R.string.pref_lang_id, R.string.pref_lang_defvalue);

    BooleanPref STATUS_BAR_PREF = new BooleanPref(R.string.pref_statusbarenabled_id, R.string.pref_statusbarenabled_defvalue);
    BooleanPref KEEP_SCREEN_ON_PREF = new BooleanPref(R.string.pref_keepscreenon_id, R.string.pref_keepscreenon_defvalue);
    /**
     * Stored as a long rather than a flag, with its default also coming from a string resource.
     */
    LongSetting MAP_BUTTONS_PREF = new LongSetting(R.string.pref_map_buttons_id, R.string.pref_map_buttons_defvalue);
    BooleanPref ALWAYS_DOWNLOAD_TILE_PREF = new BooleanPref(R.string.pref_always_download_tile_id, R.string.pref_always_download_tile_defvalue);
    /**
     * Its values are constants of RotationMode, and the default resource is the unspecified entry
     * rather than a defvalue string.
     */
    EnumPref<RotationMode> ROTATION_PREF = new EnumPref<RotationMode>(RotationMode.class, R.string.pref_rotation_id, R.string.pref_rotation_unspecified);

    BooleanPref CHECK_UPDATES_PREF = new BooleanPref(R.string.pref_check_for_updates_id, R.string.pref_check_for_updates_defvalue);
    BooleanPref SHOW_POWER_PREF = new BooleanPref(R.string.pref_show_power_id, R.string.pref_show_power_defvalue);

    BooleanPref HTTP_KEEP_ALIVE_PREF = new BooleanPref(R.string.pref_http_keep_alive_id, R.string.pref_http_keep_alive_defvalue);
    BooleanPref DELAYED_FILE_UPLOAD_PREF = new BooleanPref(R.string.pref_delayed_file_upload_id, R.string.pref_delayed_file_upload_defvalue);
    BooleanPref HTTP_DO_NOT_CHECK_PREF = new BooleanPref(R.string.pref_http_do_not_check_id, R.string.pref_http_do_not_check_defvalue);

    BooleanPref USE_GOOGLE_FOR_GPS_PREF = new BooleanPref(R.string.pref_use_google_for_gps_id, R.string.pref_use_google_for_gps_defvalue);
    BooleanPref GOOGLE_GPS_PREF = new BooleanPref(R.string.pref_google_gps_id, R.string.pref_google_gps_defvalue);
    BooleanPref USE_EXTERNAL_CAMERA_PREF = new BooleanPref(R.string.pref_use_external_camera_id, R.string.pref_use_external_camera_defvalue);
    BooleanPref GPS_PREF = new BooleanPref(R.string.pref_gps_id, R.string.pref_gps_defvalue);

    /**
     * This flag and the warning flag below sit under separate keys and are read independently.
     */
    BooleanPref HTTPS_DO_NOT_VALIDATE_PREF = new BooleanPref(R.string.pref_https_do_not_validate_id, R.string.pref_https_do_not_validate_defvalue);
    BooleanPref HTTPS_DO_NOT_VALIDATE_WARNING_PREF = new BooleanPref(R.string.pref_https_do_not_validate_warning_id, R.string.pref_https_do_not_validate_warning_defvalue);

    StringPref NTLM_WORKSTATION_PREF = new StringPref(R.string.pref_ntlm_workstation_id, R.string.pref_ntlm_workstation_defvalue);
}
