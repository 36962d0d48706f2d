/*
 * Represents a map layer served by a ZWS server, whose settings are stored as base64-encoded JSON
 * in the uri of a LayerDescription. The first constructor decodes that uri. encodeUri and
 * buildLayerDescription write the current fields back into the same shared description. In
 * single-server mode with a configured server, both constructors take the URL and credentials from
 * that server instead of their inputs. Drawing uses a CachingTileRenderer created on first use, or
 * the default renderer when drawing is off. onResume starts a LayerUpdateThread for periodic
 * refresh, which dispose and finalize stop, and searches, identify and extent requests go to
 * TaskScheduler2 with callbacks that receive this layer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.StatusCallback;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * Реализация слоя ZWS.
 */
public class ZwsLayer extends BaseMapLayer implements MapPoint, LayerSource, LayerListener, LayerPrefKeys {
    /**
     * Fallback that getServerUrl substitutes for an empty serverUrl before normalizing it.
     */
    public static final String DEFAULT_SERVER_URL = "http://zws.server.example:6473/zws";

    /**
     * JSON keys shared by the decoding constructor and encodeUri; renaming one stops descriptions
     * that are already saved from being read.
     */
    public static final String SERVER_URL_KEY = "server-url";
    public final static String SELECTED_LAYER_KEY = "selected-layer";
    public static final String SELECTED_LAYER_TITLE_KEY = "selected-layer-title";
    public final static String LAYERS_KEY = "layers";

    /**
     * Shared and mutable: the first constructor replaces it, buildLayerDescription and getLayerId
     * fill it in place, and it is handed to callers rather than copied.
     */
    public LayerDescription layerDescription = new LayerDescription();

    public final String selectedLayer;
    public final String selectedLayerTitle;

    /**
     * When false, getActiveRenderer returns MapRenderer2.DEFAULT and onResume starts no update
     * thread; it also takes part in equals and hashCode.
     */
    public final boolean drawEnabled;

    public final boolean showDirection;

    /**
     * Server layers always get USERNAME; encodeUri stores its code under keyName.
     */
    public final TitleSource titleSource;

    /**
     * Sub-layer name and title pairs, held in this layer's own list and returned live by
     * getLayerEntries.
     */
    public final List<TitledItem> layerEntries = new ArrayList<TitledItem>();
    // интервал обновления, 0 отключает периодическое обновление
    public int updateInterval;
    public final ThemeSet themes;
    /**
     * Compared by setGeneration; a different value resets rendering and cached objects.
     */
    public int generation;
    /**
     * Cached by getExtent; once set, even to the unit-square fallback, it is returned without a
     * new fetch.
     */
    public RectD extent;
    /**
     * Created fresh by each uncached getExtent call, which waits on it for up to five seconds when
     * loading synchronously.
     */
    public CountDownLatch extentLatch;
    /**
     * Created lazily by obtainRenderer and then reused; getActiveRenderer bypasses it while
     * drawing is off.
     */
    public MapRenderer2 renderer;

    /**
     * Periodic refresh thread; it is stopped by setting running to false and interrupting it.
     */
    public LayerUpdateThread updateThread;

    public final String serverUrl;
    public final String username;
    public final String password;

    /**
     * Defaults to fully opaque; the first constructor reads it from the opacity key and setOpacity
     * persists it.
     */
    public float opacity = 1.0f;

    /**
     * Создает слой типа ZWS из заданного LayerDescription
     */
    public ZwsLayer(LayerDescription ld, int status) {
        super();
        layerDescription = ld;
        this.status = status;
        // The generation is taken from the description, so a later setGeneration with the same
        // value does nothing.
        generation = ld.generation;

        // The prefix is checked before decoding because substring(12) strips exactly the 12
        // characters of "data:base64,".
        if (!ld.uri.startsWith("data:base64,")) {
            throw new InvalidParameterException("Invalid URI in specified layer description.");
        }
        // Decoded with the platform default charset, the same one getBytes uses in encodeUri.
        byte[] params = Base64.decode(ld.uri.substring(12), Base64.DEFAULT);
        String paramsString = new String(params);

        try {
            JsonObject json = new JsonObject(paramsString);

            this.selectedLayer = json.getString(SELECTED_LAYER_KEY);
            // A missing title falls back to the layer name; with no title and layer roads, the
            // title is roads.
            this.selectedLayerTitle = json.optString(SELECTED_LAYER_TITLE_KEY, selectedLayer);

            // Установка server URL, u и p
            MapPoint server = ZuluMobileApp.getSingleServer();

            // Single-server mode with a configured server overrides the stored URL and
            // credentials, and the JSON values are then ignored.
            if (ZuluMobileApp.isSingleServerMode() && server != null) {
                this.serverUrl = server.getServerUrl();
                this.username = server.getUsername();
                this.password = server.getPassword();
            } else {
                this.serverUrl = json.getString(SERVER_URL_KEY);
                // Server layers take credentials from the description; other layers read them from
                // JSON, with empty strings when absent.
                if (ld.serverLayer) {
                    this.username = ld.serverUsername;
                    this.password = ld.serverPassword;
                } else {
                    this.username = json.optString("username", "");
                    this.password = json.optString("password", "");
                }
            }

            this.opacity = (float) json.optDouble("opacity", 1);

            layerEntries.clear();
            // A missing layers array leaves the list empty; otherwise each entry adds its name and
            // title in array order.
            JsonArray layers = json.optJsonArray(LAYERS_KEY);
            if (layers != null) {
                for (int i = 0; i < layers.length(); i++) {
                    JsonObject layerJson = layers.getJsonObject(i);
                    TitledItem layer = new TitledItem();
                    layer.setName(layerJson.getString("name"));
                    layer.setTitle(layerJson.getString("title"));
                    layerEntries.add(layer);
                }
            }

            this.drawEnabled = json.optBoolean("draw", true);

            this.showDirection = json.optBoolean("show_direction", false);

            // Server layers always show usernames; for other layers the keyName code is mapped by
            // fromCode, with NAME passed as the fallback.
            this.titleSource = ld.serverLayer ? TitleSource.USERNAME : TitleSource
                    .fromCode(json.optInt("keyName", R.string.pref_propkeyname_name), TitleSource.NAME);

            // Zero, the default, means no periodic refresh: onResume then starts no thread, and
            // isFixed can return true.
            this.updateInterval = json.optInt("updateInterval", 0);

            this.themes = ThemeSet.fromJson(json.optString("themes", null));
        } catch (JSONException e) {
            throw new InvalidParameterException("Invalid URI in specified layer description.");
        }
    }

    /**
     * Builds a layer that is not yet persisted. Its description is fresh, its generation is 0 and
     * its opacity is 1, and it gets an id only when getLayerId or buildLayerDescription first
     * runs.
     */
    public ZwsLayer(
            String serverUrl,
            TitledItem layer,
            List<TitledItem> layerEntries,
            String username,
            String password,
            boolean drawEnabled,
            boolean showDirection,
            TitleSource titleSource,
            int updateInterval,
            ThemeSet themes
    ) {
        super();

        // Установка server URL, u и p
        MapPoint server = ZuluMobileApp.getSingleServer();

        // Same override as in the decoding constructor: single-server mode replaces the given URL
        // and credentials.
        if (ZuluMobileApp.isSingleServerMode() && server != null) {
            this.serverUrl = server.getServerUrl();
            this.username = server.getUsername();
            this.password = server.getPassword();
        } else {
            this.serverUrl = serverUrl;
            this.username = username;
            this.password = password;
        }

        this.drawEnabled = drawEnabled;

        this.showDirection = showDirection;

        // The display name uses the serverUrl argument even when single-server mode replaced
        // this.serverUrl; for title Roads and argument srv it is "Roads (srv)".
        layerDescription.layerName = layer.getTitle() + " (" + serverUrl + ")";

        this.selectedLayer = layer.getName();
        this.selectedLayerTitle = layer.getTitle();

        this.layerEntries.clear();
        // Elements are copied into this layer's own list, so later changes to the argument list do
        // not reach the layer.
        if (StringUtils.hasItems(layerEntries)) {
            this.layerEntries.addAll(layerEntries);
        }

        this.titleSource = titleSource;

        this.updateInterval = updateInterval;

        this.themes = themes;
    }

    public static void setExtent(ZwsLayer obj, RectD rect) {
        obj.extent = rect;
    }

    /**
     * Returns the same caching renderer on every call, creating it once, whatever drawEnabled is;
     * setGeneration uses this so invalidation happens even while drawing is off.
     */
    private MapRenderer2 obtainRenderer() {
        if (this.renderer == null) {
            this.renderer = new CachingTileRenderer(this);
        }
        return this.renderer;
    }

    @Override
    public void loadTiles(RectD frame) {
        // Nothing is requested when OfflineModeHelper reports the layer as available offline.
        if (OfflineModeHelper.isLayerAvailable(getLayerId())) {
            return;
        }
        // для каждого уровня зума от 0 до MAXZOOM запрашиваем тайлы,
        // покрывающие заданную область
        MapRenderer2 r = getActiveRenderer();
        int MAXZOOM = 25;
        double resolution;
        int OFFSET = 2;
        for (int zoom = 0; zoom <= MAXZOOM; zoom++) {
            // The resolution is 2^-zoom, so dividing by it scales a coordinate by 2^zoom. For
            // example, left 0.3 at zoom 2 gives 1.2, which truncates to 1, and minus OFFSET gives
            // -1; every one of the 26 levels is widened by two tiles on each side.
            resolution = 1 / ((double) (1 << zoom));
            r.dropTiles(
                    (int) (frame.left / resolution) - OFFSET,
                    (int) (frame.right / resolution) + OFFSET,
                    (int) (frame.top / resolution) - OFFSET,
                    (int) (frame.bottom / resolution) + OFFSET,
                    zoom);
        }
    }

    @Override
    public int getGeneration() {
        return this.generation;
    }

    @Override
    public String getPassword() {
        // Server layers outside single-server mode reload the stored description by id on every
        // call and return its trimmed password; all other cases return the field.
        if (layerDescription.serverLayer) {
            MapPoint server = ZuluMobileApp.getSingleServer();
            if (ZuluMobileApp.isSingleServerMode() && server != null) {
                return this.password;
            } else {
                LayerDescription desc = LayerDescription
                        .load(LayerDescription.class, layerDescription.getId());
                return desc.serverPassword.trim();
            }
        } else {
            return this.password;
        }
    }

    @Override
    public void sendSearchRequest(String text, boolean fullMatch) {
        // One of two fixed flag values, chosen by fullMatch, is passed unchanged to the scheduler.
        int flags = fullMatch ? 103 : 39;

        TaskScheduler2.INSTANCE.fetchWithParams(
                text,
                this,
                flags,
                QuickSearchUtils.getQueries(this.getLayerId()),
                new SearchResultCallback(this, null));
    }

    @Override
    public void setGeneration(int generation) {
        // An unchanged value does nothing. Otherwise the renderer and this layer's pooled cache
        // are reset first, and then the new value is stored and saved through
        // buildLayerDescription.
        if (generation != this.generation) {
            // invalidate layer renderer
            obtainRenderer().invalidate();
            // reset cached data of this layer
            ObjectPools.forLayer(getLayerId()).getCache().clear();
            this.generation = generation;
            buildLayerDescription().saveAndNotify();
        }
    }

    /**
     * An element is fetched again the way a search by id fetches it, and its information opens
     * anew.
     */
    @Override
    public void reloadElement(String elementId, boolean fullMatch) {
        sendSearchRequest(elementId, fullMatch);
    }

    @Override
    public String getSelectedLayer() {
        return selectedLayer;
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public boolean hasFlag(int flag) {
        // True only when flag has no bits above the lowest three: 5 & 7 is 5, so 5 is true; 8 & 7
        // is 0, so 8 is false; any negative flag is false.
        return flag == (flag & 7);
    }

    public LayerDescription buildLayerDescription() {
        // Assigns a "ZWS-" plus random UUID id if none exists and the ZWS type if the type is
        // still -1. It then refreshes generation and uri and returns the shared object itself.
        if (StringUtils.isEmpty(layerDescription.layerId)) {
            layerDescription.layerId = "ZWS-" + UUID.randomUUID().toString();
        }
        if (layerDescription.layerType == -1) {
            layerDescription.layerType = LayerDescription.ZWS;
        }
        layerDescription.generation = this.generation;
        layerDescription.uri = this.encodeUri();
        return layerDescription;
    }

    public final String encodeUri() {
        JsonObject obj = new JsonObject();

        try {
            // Writes the keys the decoding constructor reads; credentials come from the fields,
            // not from getUsername or getPassword.
            obj.put(SERVER_URL_KEY, serverUrl);
            obj.put(SELECTED_LAYER_KEY, selectedLayer);
            obj.put(SELECTED_LAYER_TITLE_KEY, selectedLayerTitle);
            obj.put("username", username);
            obj.put("password", password);

            JsonArray ztlEntriesJson = new JsonArray();
            for (TitledItem layer : layerEntries) {
                JsonObject layerJson = new JsonObject();
                layerJson.put("name", layer.getName());
                layerJson.put("title", layer.getTitle());
                ztlEntriesJson.put(layerJson);
            }
            obj.put(LAYERS_KEY, ztlEntriesJson);

            obj.putBoolean("draw", isDrawEnabled());
            obj.putBoolean("show_direction", showDirection);
            obj.putInt("keyName", titleSource.getCode());
            obj.putInt("updateInterval", updateInterval);
            // themes is written only when present, so decoding a description without it passes
            // null to ThemeSet.fromJson.
            if (this.themes != null) {
                obj.put("themes", themes.toJson());
            }
            obj.putDouble("opacity", opacity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adds the prefix the constructor checks; Base64.DEFAULT output is read back by the
        // constructor's Base64.DEFAULT decode.
        return "data:base64," + Base64.encodeToString(obj.toString().getBytes(), Base64.DEFAULT);
    }

    public String getCacheKey() {
        // Combines layer id and selected layer; for id L and selected layer roads the key is
        // "L:roads".
        return getLayerId() + ":" + getSelectedLayer();
    }

    public List<TitledItem> getLayerEntries() {
        return this.layerEntries;
    }

    public JsonArray getInvisibleModes() {
        // This lookup and the two below key the theme maps by the selected layer name, and they
        // require themes to be non-null.
        return this.themes.invisible.get(getSelectedLayer());
    }

    public JsonArray getThemesOfSelectedLayer() {
        return this.themes.themes.get(getSelectedLayer());
    }

    public String getSelectedLayerTitle() {
        return this.selectedLayerTitle;
    }

    public JsonArray getLabelsOfSelectedLayer() {
        return this.themes.labels.get(getSelectedLayer());
    }

    public ThemeSet getThemes() {
        return themes;
    }

    @Override
    public void dispose() {
        // Disposes the active renderer, which is the shared default one when drawing is off, and
        // clears the thread reference so onResume can start a new thread.
        this.getActiveRenderer().dispose();
        if (this.updateThread != null) {
            this.updateThread.running = false;
            this.updateThread.interrupt();
            this.updateThread = null;
        }
    }

    /**
     * Works like loadTiles, but the window is centred on one point: x and y are scaled by 2^zoom
     * and widened by two tiles each way.
     */
    public void loadTilesAt(PointD point) {
        if (OfflineModeHelper.isLayerAvailable(getLayerId())) {
            return;
        }
        // для каждого уровня зума от 0 до MAXZOOM запрашиваем тайлы
        // вокруг заданной точки
        MapRenderer2 r = getActiveRenderer();
        int MAXZOOM = 25;
        double resolution;
        int OFFSET = 2;
        for (int zoom = 0; zoom <= MAXZOOM; zoom++) {
            resolution = 1 / ((double) (1 << zoom));
            r.dropTiles(
                    (int) (point.x / resolution) - OFFSET,
                    (int) (point.x / resolution) + OFFSET,
                    (int) (point.y / resolution) - OFFSET,
                    (int) (point.y / resolution) + OFFSET,
                    zoom);
        }
    }

    @Override
    public String getLayerId() {
        // Assigns the same kind of id as buildLayerDescription, so once either method runs the id
        // stays fixed.
        if (StringUtils.isEmpty(this.layerDescription.layerId)) {
            layerDescription.layerId = "ZWS-" + UUID.randomUUID().toString();
        }
        return layerDescription.layerId;
    }

    public boolean isDrawEnabled() {
        return this.drawEnabled;
    }

    public boolean isShowDirection() {
        return this.showDirection;
    }

    @Override
    public RectD getExtent(boolean loadSynchronously) {
        if (extent != null) {
            return extent;
        }

        // Each uncached call replaces the latch and schedules a new fetch through ExtentCallback.
        extentLatch = new CountDownLatch(1);
        TaskScheduler2.INSTANCE.fetchSingle(this, new ExtentCallback(this));
        // Only a synchronous call blocks, for at most five seconds, and an interrupt ends the wait
        // early.
        if (loadSynchronously) {
            try {
                extentLatch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.interrupted();
            }
        }

        // get extent default value if nothing else is specified
        if (extent == null) {
            // The unit rectangle is cached too, so if extent is still null here, for instance
            // right after an asynchronous request, later calls return (0,0)-(1,1) until extent is
            // replaced elsewhere, such as through setExtent.
            extent = new RectD(0, 0, 1, 1);
        }

        return extent;
    }

    public final void onSearchConfirmed(
            CheckBox checkBox,
            BooleanHolder fullMatch,
            EditText et,
            DialogInterface dialog,
            int which) {
        // The check box selects one of two flag values; a barcode result marks fullMatch, and a
        // third value then replaces both.
        int flags = checkBox.isChecked() ? 43 : 10;
        if (fullMatch.value) {
            flags = 171;
        }
        TaskScheduler2.INSTANCE.fetchWithParams(
                et.getText().toString(),
                this,
                flags,
                QuickSearchUtils.getQueries(this.getLayerId()),
                new SearchResultCallback(this, null));
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only drawEnabled, selectedLayer, serverUrl and showDirection, the same four
        // fields that hashCode uses.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ZwsLayer other = (ZwsLayer) obj;
        if (drawEnabled != other.drawEnabled)
            return false;
        if (selectedLayer == null) {
            if (other.selectedLayer != null)
                return false;
        } else if (!selectedLayer.equals(other.selectedLayer))
            return false;
        if (serverUrl == null) {
            if (other.serverUrl != null)
                return false;
        } else if (!serverUrl.equals(other.serverUrl))
            return false;
        if (showDirection != other.showDirection)
            return false;
        return true;
    }

    @Override
    public void finalize() {
        // Stops the update thread the same way dispose does, but leaves the renderer alone.
        if (this.updateThread != null) {
            this.updateThread.running = false;
            this.updateThread.interrupt();
            this.updateThread = null;
        }
    }

    @Override
    public String getName() {
        return layerDescription.layerName;
    }

    public final void applyIdentifier(String property, EditText input) {
        // Passes the property name and the typed text to QuickSearchUtils for this layer.
        QuickSearchUtils.applyStringProperty(this, property, input.getText().toString());
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_layer_zulu_48;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (drawEnabled ? 1231 : 1237);
        result = prime * result + ((selectedLayer == null) ? 0 : selectedLayer.hashCode());
        result = prime * result + ((serverUrl == null) ? 0 : serverUrl.hashCode());
        result = prime * result + (showDirection ? 1231 : 1237);
        return result;
    }

    @Override
    public float getOpacity() {
        return this.opacity;
    }

    public void persistPreferences(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Settings are written only when this layer's id matches the stored tracking layer id.
        String currentId = LayerPrefKeys.TRACKING_LAYER_ID.read(preferences);
        if (!getLayerId().equals(currentId)) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Values come from the getters, so the URL is normalized and server-layer credentials come
        // from the stored description.
        LayerPrefKeys.SERVER_URL.write(editor, getServerUrl());
        LayerPrefKeys.USERNAME.write(editor, getUsername());
        LayerPrefKeys.PASSWORD.write(editor, getPassword());
        LayerPrefKeys.SELECTED_LAYER.write(editor, getSelectedLayer());
        LayerPrefKeys.DRAW_ENABLED.write(editor, isDrawEnabled());
        LayerPrefKeys.UPDATE_INTERVAL.write(editor, getUpdateInterval());
        // commit writes synchronously, so the listeners notified next already see the new values.
        editor.commit();

        AppPreferences2.notifyChanged();
    }

    @Override
    public int getUpdateInterval() {
        return this.updateInterval;
    }

    @Override
    public LayerDescription getLayerDescription() {
        // Rebuilds on every call, so callers get the shared description with the current
        // generation and uri.
        return buildLayerDescription();
    }

    @Override
    @SuppressLint("InflateParams")
    public void searchById(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
        builder.setTitle(
                MainActivity.instance.getString(R.string.search_by_id) +
                        " [" + getSelectedLayer() + "]");
        // A mutable holder lets the QR callback tell onSearchConfirmed that the text came from a
        // barcode.
        final BooleanHolder enableBarcode = new BooleanHolder(false);
        View layout = LayoutInflater
                .from(MainActivity.instance)
                .inflate(R.layout.zws_search_by_id_qr, null);
        final EditText et = (EditText) layout.findViewById(R.id.idText);
        final CheckBox showElement = (CheckBox) layout.findViewById(R.id.showElement);
        View btnQr = layout.findViewById(R.id.qrBtn);
        // The QR button is hidden when message is empty and gets a click handler only when message
        // is not empty.
        if (StringUtils.isEmpty(message)) {
            btnQr.setVisibility(View.GONE);
        }
        // Manual entry is numeric; a scanned result switches the field to text.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(layout);
        builder.setPositiveButton(
                android.R.string.ok,
                (dialog, which) -> {
                    ZwsLayer.this.onSearchConfirmed(showElement, enableBarcode, et, dialog, which);
                }
        );
        builder.setNegativeButton(android.R.string.cancel, null);
        // The dialog is created before the QR handler so the scan callback can press its OK
        // button.
        AlertDialog dlg = builder.create();
        if (StringUtils.isNotEmpty(message)) {
            btnQr.setOnClickListener(btn -> {
                StatusCallback cb = (success, result, details) -> {
                    // On success the scan result fills the field, marks it as a barcode and
                    // submits as if OK were pressed; a failed scan leaves the dialog open.
                    if (success) {
                        et.setInputType(InputType.TYPE_CLASS_TEXT);
                        et.setText(result);
                        enableBarcode.value = true;
                        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    }
                };
                MainActivity.instance.startQrScan(cb);
            });
        }
        dlg.show();
    }

    @Override
    public String getUsername() {
        // Follows the same rules as getPassword: outside single-server mode, a server layer's
        // username is reloaded from the stored description and trimmed.
        if (layerDescription.serverLayer) {
            MapPoint server = ZuluMobileApp.getSingleServer();
            if (ZuluMobileApp.isSingleServerMode() && server != null) {
                return this.username;
            } else {
                LayerDescription desc = LayerDescription
                        .load(LayerDescription.class, layerDescription.getId());
                return desc.serverUsername.trim();
            }
        } else {
            return this.username;
        }
    }

    @Override
    public String getServerUrl() {
        // Rebuilds the URL from scheme, host and port only, with the path forced to /zws and a
        // missing scheme replaced by http. User info, query and fragment are dropped, so https on
        // host h, port 8080, path /a?x=1 keeps https, h and 8080 with path /zws. A string that
        // fails to parse is returned unchanged.
        String url = StringUtils.defaultIfEmpty(this.serverUrl, DEFAULT_SERVER_URL);
        try {
            URI parsedUrl = new URI(url);
            parsedUrl = new URI(
                    StringUtils.defaultIfEmpty(parsedUrl.getScheme(), "http"),
                    null,
                    parsedUrl.getHost(),
                    parsedUrl.getPort(),
                    "/zws",
                    null,
                    null
            );
            url = parsedUrl.toString();
        } catch (URISyntaxException e) {
            // оставляем адрес без нормализации
        }
        return url;
    }

    @Override
    public void onResume() {
        getActiveRenderer().onResume();
        // Any earlier thread is told to stop. A new one starts only with a nonzero interval,
        // drawing on and the layer visible; otherwise updateThread keeps pointing at the stopped
        // thread.
        if (this.updateThread != null) {
            this.updateThread.running = false;
            this.updateThread.interrupt();
        }
        if (this.updateInterval != 0 && drawEnabled && isVisible()) {
            this.updateThread = new LayerUpdateThread(this);
            this.updateThread.start();
        }
    }

    @Override
    public String getUpdateCountOperation() {
        return "GetLayerUpdateCount";
    }

    @Override
    public MapRenderer2 getActiveRenderer() {
        // With drawing disabled the shared default renderer is returned, so no caching renderer is
        // created.
        if (!isDrawEnabled()) {
            return MapRenderer2.DEFAULT;
        }
        return obtainRenderer();
    }

    @Override
    public void searchByTemplate(String message) {
        // message is both the dialog title and the property that applyIdentifier receives with the
        // typed text; the show-element box is hidden here.
        View layout = LayoutInflater
                .from(MainActivity.instance)
                .inflate(R.layout.zws_search_by_id, null);
        final EditText et = (EditText) layout.findViewById(R.id.idText);
        CheckBox showElement = (CheckBox) layout.findViewById(R.id.showElement);
        showElement.setVisibility(View.GONE);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        MainActivity.instance.showConfirmDialog(
                message + " [" + getSelectedLayer() + "]",
                null,
                layout,
                () -> {
                    ZwsLayer.this.applyIdentifier(message, et);
                }
        );
    }

    @Override
    public boolean isFixed() {
        // The layer is fixed only when it has no periodic refresh and no offline copy.
        return this.updateInterval == 0 && !OfflineModeHelper.isLayerAvailable(getLayerId());
    }

    @Override
    public void setOpacity(float opacity) {
        // The opacity is always kept in memory, but it is saved and announced only when the
        // rebuilt description has an id.
        this.opacity = opacity;
        LayerDescription desc = buildLayerDescription();
        if (desc.getId() != null) {
            desc.saveAndNotify();
        }
    }

    @Override
    public void identifyAt(double lat, double lon, int radius, double resolution) {
        // The tapped position is also added to the track before the lookup.
        ZuluMobileApp.MC.addTrackPoint(lat, lon);
        PointD tmp = new PointD();
        // Converts lon and lat into tmp with GeoMath.unprojectMeters, then requests objects around
        // tmp at the given resolution with flag 4.
        GeoMath.unprojectMeters(lon, lat, tmp);
        TaskScheduler2.INSTANCE.fetchByBounds(
                tmp.x, tmp.y, resolution, this, 4, new SearchResultCallback(this, null));
    }

    @Override
    public boolean isServerLayer() {
        return layerDescription.serverLayer;
    }
}
