package unnamed;

/**
 * Keys of the tracking (ZWS layer) settings kept in the default shared preferences: the layer
 * chosen in the tracking-server preference, its connection, and the ZWS date/time formats and
 * info time filter. Read with read(prefs), written with write(editor, value).
 */
public interface LayerPrefKeys {

    /** LayerId of the LayerDescription used for tracking ("" when none). */
    StringPref TRACKING_LAYER_ID = new StringPref("zws_tracking_layer_id", "");
    StringPref SERVER_URL = new StringPref("zws_tracking_server_url", "");
    StringPref USERNAME = new StringPref("zws_tracking_username", "");
    StringPref PASSWORD = new StringPref("zws_tracking_password", "");
    /** The server layer name ("ns:name") positions are sent to. */
    StringPref SELECTED_LAYER = new StringPref("zws_tracking_selected_layer", "");
    BooleanPref DRAW_ENABLED = new BooleanPref("zws_tracking_draw_enabled", false);
    /** Refresh interval of the tracking layer, in seconds (0: no refresh). */
    IntPref UPDATE_INTERVAL = new IntPref("zws_tracking_update_interval", 0);

    /** The TimeFilter of the object info dialog, as its JSON text. */
    StringPref ZWS_INFO_TIME_FILTER = new StringPref("zws_info_time_filter", "");
    /** Date, time and date-time patterns for ZWS field values ("" = the locale's full style). */
    StringPref ZWS_DATE_FORMAT = new StringPref("zws_date_format", "");
    StringPref ZWS_TIME_FORMAT = new StringPref("zws_time_format", "");
    StringPref ZWS_DATE_TIME_FORMAT = new StringPref("zws_date_time_format", "");

    BooleanPref SHOW_LEGEND = new BooleanPref("zws_show_legend", false);
    BooleanPref SHOW_SCALE = new BooleanPref("zws_show_scale", false);
    IntPref UNITS_INDEX = new IntPref("zws_units_index", 0);
    StringPref LAYER_PREF_NAME = new StringPref("zws_layer_pref_name", "");
    IntPref LAYER_PREF_INDEX = new IntPref("zws_layer_pref_index", 0);
    BooleanPref USE_CUSTOM_FORMAT = new BooleanPref("zws_use_custom_format", false);
}
