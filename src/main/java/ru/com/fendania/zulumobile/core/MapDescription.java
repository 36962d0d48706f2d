/*
 * ActiveAndroid model for one saved map: its name, its unique id, optional server credentials, an
 * optional password and the viewport. The tile and vector layer lists are stored as JSON array
 * strings of {layerId, active} entries, and these refer to LayerDescription rows by id. Maps come
 * in through createDefaultMap, the asset, folder and file importers, or parseServerMap. Most of
 * these paths end in createMapDescription, which saves the map first and only then creates its
 * bookmarks, layer data and points of interest. asJSON turns a map back into the import format.
 * The store and set methods write runtime state back into the columns with a plain save, while
 * saveAndNotify also fires the maps-changed listener.
 */
package ru.com.fendania.zulumobile.core;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.bookmarks.MapBookmark;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.FileUtils;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.KmlPoint;
import unnamed.LayerConfig;
import unnamed.LayerFactory;
import unnamed.LayerSource;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapLayer2;
import unnamed.MapOverlay;
import unnamed.MapPoint;
import unnamed.MeasureOverlay;
import unnamed.NumberParser;
import unnamed.PoiLayer;
import unnamed.StringUtils;
import unnamed.SyncResultCode;
import unnamed.TileLayerFactory;
import unnamed.ZwsLayer;

@Table(name = "MapDescriptions")
public class MapDescription extends Model {

    /**
     * Prefix of the POI layer id built by getPOIId. During a server export, getLayersAsJSONArray
     * drops layer entries whose id starts with it.
     */
    public final static String KML_POI = "KML-POI-";
    /**
     * Prefix joined to mapId by getZWSTrackingId.
     */
    public final static String KML_ZWS_TRACKING = "KML-ZWS-TRAKING-";

    protected static final Logger2 LCTX = LoggerFactory.getInstance().getLogger("MapDescription", false);

    @Column(name = "MapName")
    public String mapName;

    /**
     * Unique with REPLACE, so saving a different object that has an existing MapId replaces the
     * stored row instead of failing. Re-imports and server updates rely on this.
     */
    @Column(name = "MapId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String mapId;

    @Column(name = "ServerMap")
    public boolean serverMap;

    @Column(name = "ServerURL")
    public String serverURL;

    @Column(name = "ServerUsername")
    public String serverUsername;

    @Column(name = "ServerPassword")
    public String serverPassword;

    @Column(name = "MapPassword")
    public String mapPassword;

    /**
     * JSON array string such as [{"layerId":"x","active":true}]. It is null when the imported map
     * had no tile_layers array, and getTileLayers then returns an empty list.
     */
    @Column(name = "TileLayers")
    public String tileLayers;

    @Column(name = "VectorLayers")
    public String vectorLayers;

    /**
     * Layer id of the interactive layer. For server maps it holds the converted local id, or null
     * when the server's id was not among the imported layers.
     */
    @Column(name = "interactiveLayer")
    public String interactiveLayer;

    /**
     * Kept 0.5 lower than the exported value: import subtracts 0.5 and asJSON adds it back. For
     * example, an exported 0.5 is stored as 0.0.
     */
    @Column(name = "viewportX")
    public double viewportScrollX = 0;

    @Column(name = "viewportY")
    public double viewportScrollY = 0;

    /**
     * No initializer, so a map built in code starts at zoom 0. Only createMapDescription defaults
     * it to 1 when the JSON has no viewportZ.
     */
    @Column(name = "viewportZ")
    public double viewportZoom;

    @Column(name = "viewportRotation")
    public double viewportRotation = 0;

    /**
     * The try wraps the whole loop, so the first bad entry ends the import and the bookmarks
     * already created stay stored.
     */
    private static void createBookmarks(MapDescription mapDescription, JsonArray bookmarks) {
        if (bookmarks == null) {
            return;
        }
        try {
            for (int i = 0; i < bookmarks.length(); ++i) {
                final JsonObject bookmark = bookmarks.getJSONObject(i);
                MapBookmark.fromJSON(mapDescription, bookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the Default-OSM layer row exists and returns a one-entry array that refers to it
     * as active. It returns an empty string only if building the JSON fails.
     */
    private static String createDefaultLayersString() {
        ensureDefaultLayers();
        try {
            final JsonArray layers = new JsonArray();
            final JsonObject layer = new JsonObject();
            layers.put(layer);
            layer.put("layerId", "Default-OSM");
            layer.put("active", true);
            return layers.toString();
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * Needs MainActivity.instance for the localized name. Each call makes a new map with a random
     * UUID id, saves it and notifies the maps listener.
     */
    public static MapDescription createDefaultMap() {
        final MapDescription map = new MapDescription();
        map.mapName = MainActivity.instance.getString(R.string.default_map_name);
        map.mapId = UUID.randomUUID().toString();
        map.tileLayers = createDefaultLayersString();
        map.saveAndNotify();
        return map;
    }

    /**
     * The conversion map is passed through so that layer data keyed by a server layer id is stored
     * under the new local id. As with bookmarks, the first failing entry stops the loop.
     */
    private static void createLayerData(MapDescription mapDescription, JsonArray layerData, Map<String, String> layerIdsConversion) {
        if (layerData == null) {
            return;
        }
        try {
            for (int i = 0; i < layerData.length(); ++i) {
                final JsonObject data = layerData.getJSONObject(i);
                MapLayerData.fromJSON(mapDescription, data, layerIdsConversion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null mapPoint means a local import, which keeps the layer ids from the file. A non-null
     * mapPoint marks a server map, copies its credentials and gives every layer a fresh UUID. A
     * missing name or id throws before anything is saved.
     */
    private static MapDescription createMapDescription(JsonObject map, MapPoint mapPoint) throws JSONException {
        final MapDescription mapDescription = new MapDescription();

        mapDescription.mapName = map.getString("name");
        mapDescription.mapId = map.getString("id");
        final HashMap<String, String> layerIdsConversion;
        if (mapPoint == null) {
            mapDescription.serverMap = false;
            layerIdsConversion = null;
        } else {
            mapDescription.serverMap = true;
            mapDescription.serverURL = mapPoint.getServerUrl();
            mapDescription.serverUsername = mapPoint.getUsername();
            mapDescription.serverPassword = mapPoint.getPassword();
            layerIdsConversion = new HashMap<>();
        }

        // Tile and vector layers fill the same conversion map, and the interactive id is looked up
        // only after both have run.
        mapDescription.tileLayers = readLayersFromJSONArray(map.optJSONArray("tile_layers"), layerIdsConversion, mapPoint);
        mapDescription.vectorLayers = readLayersFromJSONArray(map.optJSONArray("vector_layers"), layerIdsConversion, mapPoint);

        final String activeLayerId = map.optString("interactive", map.optString("activelayer"));
        mapDescription.interactiveLayer = activeLayerId;
        if (layerIdsConversion != null) {
            // Example: a server interactive id "a" that was imported as UUID u becomes u. An id
            // that is not in the map becomes null.
            mapDescription.interactiveLayer = layerIdsConversion.get(activeLayerId);
        }
        // The -0.5 offset is reversed by asJSON. A missing key gives -0.5 here, because the
        // default is applied before the subtraction.
        mapDescription.viewportScrollX = map.optDouble("viewportX", 0) - 0.5;
        mapDescription.viewportScrollY = map.optDouble("viewportY", 0) - 0.5;
        mapDescription.viewportZoom = map.optDouble("viewportZ", 1);
        mapDescription.viewportRotation = map.optDouble("viewportRotation", 0);
        mapDescription.mapPassword = map.optString("password", "");
        // The map is saved, and listeners told, before its bookmarks, layer data and POI are
        // created, so a failure in those later steps leaves the map stored.
        mapDescription.saveAndNotify();

        createBookmarks(mapDescription, map.optJSONArray("bookmarks"));
        createLayerData(mapDescription, map.optJSONArray("layerData"), layerIdsConversion);
        createPOI(mapDescription, map.optJSONArray("poi"));
        return mapDescription;
    }

    /**
     * The map's POI layer is cleared before the points are added, so a re-import replaces the old
     * points instead of appending to them. Each point is caught on its own, so a bad entry skips
     * only that point, and missing coordinates become 0,0.
     */
    private static void createPOI(MapDescription mapDescription, JsonArray poi) {
        if (poi == null) {
            return;
        }
        final PoiLayer poiLayer = PoiLayer.findOrCreate(mapDescription.getPOIId());
        poiLayer.clear();
        for (int i = 0; i < poi.length(); ++i) {
            try {
                final JsonObject point = poi.getJSONObject(i);
                final String name = point.optString("name", "");
                final String desc = point.optString("desc", "");
                final double longitude = point.optDouble("lon", 0.0);
                final double latitude = point.optDouble("lat", 0.0);
                poiLayer.addPoint(longitude, latitude, name, desc);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Creates the Default-OSM URL layer only when no row with that id exists, so repeated calls
     * create it once. Its URI comes from LayerConfig's default config.
     */
    private static void ensureDefaultLayers() {
        final List<LayerDescription> result = new Select().from(LayerDescription.class).where("LayerId=\'Default-OSM\'").execute();
        if (!StringUtils.isEmpty(result)) {
            return;
        }

        final LayerDescription layerDescription = new LayerDescription();
        layerDescription.layerId = "Default-OSM";
        layerDescription.layerName = "Open Street Map";
        layerDescription.layerType = LayerDescription.URL;
        layerDescription.uri = LayerConfig.createDefault().toLayerDescription().uri;
        layerDescription.saveAndNotify();
    }

    /**
     * With safeImport false, an existing map with the same id is returned unchanged and the JSON
     * is ignored. With safeImport true, or when no such map exists, a new local map is built, and
     * its save replaces any row with that MapId.
     */
    private static MapDescription fromJSON(JsonObject jsonObject, boolean safeImport) throws JSONException {
        final String mapId = jsonObject.getString("id");
        final MapDescription result = new Select().from(MapDescription.class).where("MapId = ?", mapId)
                .executeSingle();
        if (safeImport || result == null) {
            return createMapDescription(jsonObject, null);
        }
        return result;
    }

    private JsonArray getBookmarksAsJSONArray() {
        final JsonArray bookmarks = new JsonArray();
        final List<MapBookmark> mapBookmarks = ZuluMobileApp.MC.loadBookmarks(this);
        for (MapBookmark bookmark : mapBookmarks) {
            bookmarks.put(bookmark.asJSON());
        }
        return bookmarks;
    }

    private JsonArray getLayerDataAsJSONArray() {
        final JsonArray layerData = new JsonArray();
        final List<MapLayerData> queryLayerData = ZuluMobileApp.MC.queryLayerData(this);
        for (MapLayerData mapLayerData : queryLayerData) {
            layerData.put(mapLayerData.asJSON());
        }
        return layerData;
    }

    /**
     * Resolves each entry's layerId against all LayerDescription rows and emits {active,
     * description}. Ids with no matching row are dropped. If any exception occurs, the entries
     * built before it are returned.
     */
    private JsonArray getLayersAsJSONArray(String field, boolean skipKML_POI) {
        final JsonArray json = new JsonArray();
        try {
            final JsonArray layers = new JsonArray(field);
            final List<LayerDescription> descriptions = new Select().from(LayerDescription.class).execute();

            for (int i = 0; i < layers.length(); ++i) {
                final JsonObject layer = layers.getJSONObject(i);

                final String layerId = layer.getString("layerId");
                if (skipKML_POI && layerId.startsWith(KML_POI)) {
                    continue; // skip KML-POI layer
                }
                final boolean active = layer.getBoolean("active");

                for (LayerDescription description : descriptions) {
                    if (description.layerId.equals(layerId)) {
                        final JsonObject layerJson = new JsonObject();

                        layerJson.put("active", active);
                        layerJson.put("description", description.asJSON(skipKML_POI));
                        json.put(layerJson);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only KmlPoint overlays are exported. A point whose fields fail to serialize is still added,
     * holding only the fields put before the failure.
     */
    private JsonArray getPOIAsJSONArray() {
        final JsonArray poiJsonArray = new JsonArray();
        final PoiLayer poiLayer = PoiLayer.findOrCreate(getPOIId());
        if (poiLayer != null) {
            for (final MapOverlay overlay : poiLayer) {
                if (overlay instanceof KmlPoint) {
                    final KmlPoint poi = (KmlPoint) overlay;
                    final JsonObject jsonPoint = new JsonObject();
                    try {
                        jsonPoint.put("name", poi.title);
                        jsonPoint.put("desc", poi.description);
                        jsonPoint.put("lat", poi.getLatitude());
                        jsonPoint.put("lon", poi.getLongitude());
                    } catch (JSONException e) {
                    }
                    poiJsonArray.put(jsonPoint);
                }
            }
        }
        return poiJsonArray;
    }

    /**
     * Each .zmmap file in the assets maps folder is read as a whole into memory and parsed.
     * safeImport is false, so a bundled map never overwrites a stored map with the same id, and
     * one bad file does not stop the others.
     */
    public static void importFromAssets(AssetManager assetManager) {
        // Imports the maps bundled in the assets
        try {
            // Gets the list of map files in the asset folder.
            final String MapFileExt = ".zmmap";
            final String[] mapFileNames;
            mapFileNames = assetManager.list("maps");
            if (StringUtils.isNotEmpty(mapFileNames)) {
                // For each file.
                for (final String mapFileName : mapFileNames) {
                    try {
                        // Checks whether this is a map file or not.
                        if (mapFileName.endsWith(MapFileExt)) {
                            final InputStream is = assetManager.open("maps" + File.separator + mapFileName);
                            final ByteArrayOutputStream os = new ByteArrayOutputStream();
                            FileUtils.copyStream(is, os);
                            final JsonObject json = new JsonObject(os.toString());
                            MapDescription.fromJSON(json, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the bundled imports, this uses safeImport true, so the file's map replaces a stored
     * map with the same id. Any failure in opening, reading or parsing returns null instead of
     * throwing.
     */
    public static MapDescription importFromFile(Uri uri, ContentResolver resolver) {
        MapDescription mapDescription;
        try {
            try (final InputStream is = resolver.openInputStream(uri);
                 final java.io.Reader reader = new java.io.InputStreamReader(is)) {
                final String jsonString = NumberParser.readAll(reader);
                final JsonObject jsonObject = new JsonObject(jsonString);

                mapDescription = fromJSON(jsonObject, true);
            }
        } catch (Exception e) {
            mapDescription = null;
        }
        return mapDescription;
    }

    /**
     * Scans MapsToImport under the external app storage, creating the folder if needed. Maps are
     * imported without overwriting existing ids.
     */
    public static void importFromFolder() {
        final String importFolderName = "MapsToImport";
        final File importFolder = new File(BaseDroidApp.EXT_APP_STORAGE, importFolderName);
        final String importFolderPath = importFolder.getAbsolutePath();
        LCTX.info("Checking folder for maps: " + importFolderPath);

        // Imports the maps found in the import folder; each file is deleted afterwards
        try {
            importFolder.mkdirs();

            // Gets the list of map files in the import folder.
            final String MapFileExt = ".zmmap";
            final String[] mapFileNames;
            mapFileNames = importFolder.list();
            if (StringUtils.isNotEmpty(mapFileNames)) {
                // For each file.
                for (final String mapFileName : mapFileNames) {
                    final File zmMapFile = new File(importFolder, mapFileName);
                    try {
                        // Checks whether this is a map file or not.
                        if (mapFileName.endsWith(MapFileExt)) {
                            final FileInputStream is = new FileInputStream(zmMapFile);
                            final ByteArrayOutputStream os = new ByteArrayOutputStream();
                            FileUtils.copyStream(is, os);
                            final JsonObject json = new JsonObject(os.toString());
                            MapDescription.fromJSON(json, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so every file in the folder is deleted, including
                    // non-.zmmap files and files that failed to import.
                    zmMapFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns rmsErrorLocalWithTheSameId and leaves the stored map alone when a local map already
     * uses the id. Otherwise it rebuilds the map as a server map, and the save replaces any older
     * row: rmsOldUpdated if one existed, rmsNewCreated if not. Only JSON errors become
     * rmsGenericError; other exceptions propagate.
     */
    public static SyncResultCode parseServerMap(MapPoint mapPoint, String jsonString, AtomicReference<MapDescription> mapDescriptionRef) {
        try {
            SyncResultCode result = SyncResultCode.rmsGenericError;
            final JsonObject mapJson = new JsonObject(jsonString);
            final String mapId = mapJson.getString("id");
            final MapDescription existingMap = new Select().from(MapDescription.class).where("MapId = ?", mapId)
                    .executeSingle();
            if (existingMap != null) {
                if (!existingMap.serverMap) {
                    mapDescriptionRef.set(null);
                    return SyncResultCode.rmsErrorLocalWithTheSameId;
                }
                result = SyncResultCode.rmsOldUpdated;
            } else {
                result = SyncResultCode.rmsNewCreated;
            }

            final MapDescription mapDescription = createMapDescription(mapJson, mapPoint);
            mapDescriptionRef.set(mapDescription);
            return result;
        } catch (JSONException e) {
            mapDescriptionRef.set(null);
            return SyncResultCode.rmsGenericError;
        }
    }

    /**
     * Returns null when the array is absent, leaving the column null. Entries without a
     * description, or of type ZWS_TRACKING, are dropped, and each kept layer is saved. Example:
     * server layer "a" is saved under a new UUID and "a" maps to that UUID in the conversion map.
     */
    private static String readLayersFromJSONArray(JsonArray layersJsonArray,
                                                  HashMap<String, String> layerIdsConversion,
                                                  MapPoint mapPoint) throws JSONException {
        if (layersJsonArray == null) {
            return null;
        }
        final JsonArray layerDescriptions = new JsonArray();
        for (int i = 0; i < layersJsonArray.length(); ++i) {
            final JsonObject layerJson = layersJsonArray.getJSONObject(i);
            final JsonObject descriptionJson = layerJson.getJSONObject("description");
            final LayerDescription layerDescription = LayerDescription.fromJSON(descriptionJson, mapPoint == null, mapPoint);
            if (layerDescription == null || layerDescription.layerType == LayerDescription.ZWS_TRACKING) {
                continue;
            }
            // The conversion map is non-null only for server imports. Renaming there keeps server
            // layer ids from colliding with ids that are already stored.
            if (layerIdsConversion != null) {
                final String newLayerId = UUID.randomUUID().toString();
                layerIdsConversion.put(layerDescription.layerId, newLayerId);
                layerDescription.layerId = newLayerId;
            }
            // Null server credentials are stored as empty strings on the layer.
            if (mapPoint != null) {
                layerDescription.serverLayer = true;
                layerDescription.serverUsername = StringUtils.nullToEmpty(mapPoint.getUsername());
                layerDescription.serverPassword = StringUtils.nullToEmpty(mapPoint.getPassword());
            }
            layerDescription.saveAndNotify();
            final JsonObject layer = new JsonObject();
            // The active flag is copied from the incoming entry, while the id is the possibly
            // converted local one.
            layer.put("active", layerJson.getBoolean("active"));
            layer.put("layerId", layerDescription.layerId);
            layerDescriptions.put(layer);
        }
        return layerDescriptions.toString();
    }

    /**
     * Saves the new credentials on the map, then on each ZWS layer listed in tileLayers. Vector
     * layers are not touched. It uses plain save, so no maps-changed notification is sent.
     */
    public void applyUsernamePassword(String username, String password) {
        // Updates map.
        serverUsername = username;
        serverPassword = password;
        save();
        // Updates layer descriptions.
        final List<LayerDescription> layerDescriptions = new Select().from(LayerDescription.class).execute();
        try {
            final JsonArray inMapLayers = new JsonArray(tileLayers);
            for (int i = 0; i < inMapLayers.length(); ++i) {
                final JsonObject layerJson = inMapLayers.getJSONObject(i);
                final String layerId = layerJson.getString("layerId");
                for (LayerDescription description : layerDescriptions) {
                    if (description.layerId.equals(layerId)) {
                        if (description.isZWS()) {
                            try {
                                // A layer source is created from the old description and disposed
                                // before the credentials change. Any Throwable raised here is
                                // ignored, so the update still goes ahead.
                                final LayerSource layerSource = (LayerSource) description.createMapLayer();
                                layerSource.dispose();
                            } catch (Throwable t) {
                            }
                            description.serverUsername = username;
                            description.serverPassword = password;
                            description.save();
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * createServerExport drops KML-POI layers and is passed on to each description's asJSON. The
     * keys match what createMapDescription reads, viewport included, so the output can be imported
     * again. An exception stops further keys from being added but still returns the partial
     * object.
     */
    public JsonObject asJSON(boolean createServerExport) {
        final JsonObject json = new JsonObject();
        try {
            json.put("name", mapName);
            json.put("id", mapId);
            json.put("tile_layers", getLayersAsJSONArray(tileLayers, createServerExport));
            json.put("vector_layers", getLayersAsJSONArray(vectorLayers, createServerExport));
            json.put("bookmarks", getBookmarksAsJSONArray());
            json.put("interactive", interactiveLayer);
            json.put("viewportX", viewportScrollX + 0.5);
            json.put("viewportY", viewportScrollY + 0.5);
            json.put("viewportZ", viewportZoom);
            json.put("viewportRotation", viewportRotation);
            json.put("poi", getPOIAsJSONArray());
            json.put("layerData", getLayerDataAsJSONArray());
            json.put("password", mapPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Rejects the export when any vector layer is invalid, when any tile layer is not allowed for
     * server export, or when the ZWS tile layers point at more than one server URL. For example,
     * two ZWS layers on different URLs raise export_error_2.
     */
    public JsonObject createServerExportObject()
            throws CreateServerExportObjectException {
        final List<MeasureOverlay> vectorLayers = getVectorLayers();
        for (MeasureOverlay vectorLayer : vectorLayers) {
            if (!vectorLayer.isValid()) {
                final String message = MainActivity.instance.getString(R.string.export_error_1,
                        vectorLayer.getName());
                throw new CreateServerExportObjectException(message);
            }
        }
        final List<LayerSource> tileLayers = getTileLayers();
        final Set<String> serverUrls = new HashSet<>();
        for (LayerSource tileLayer : tileLayers) {
            if (!tileLayer.getLayerDescription().isAllowedToServerExport()) {
                final String message = MainActivity.instance.getString(R.string.export_error_1,
                        tileLayer.getName());
                throw new CreateServerExportObjectException(message);
            }
            if (tileLayer instanceof ZwsLayer) {
                serverUrls.add(((ZwsLayer) tileLayer).getServerUrl());
            }
        }
        if (StringUtils.size(serverUrls) > 1) {
            final String message = MainActivity.instance.getString(R.string.export_error_2);
            throw new CreateServerExportObjectException(message);
        }
        return asJSON(true);
    }

    public void exportToFile(Uri uri, ContentResolver resolver) {
        final JsonObject json = asJSON(false);
        try {
            // Serialized with an indent of 2 before the file is opened, so a JSON error leaves the
            // target untouched.
            final String jsonString = json.toString(2);

            try (final ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
                 final FileOutputStream fout = new FileOutputStream(pfd.getFileDescriptor())) {
                // Truncates first, so that writing a shorter export over a longer existing file
                // leaves no stale bytes at the end.
                fout.getChannel().truncate(0);
                try (final OutputStreamWriter writer = new OutputStreamWriter(fout)) {
                    writer.write(jsonString);
                }
            }

            MainActivity.instance.showInfoSnackbarRes(R.string.export_successfull);
        } catch (Exception e) {
            // Failures are reported to the user and not rethrown.
            MainActivity.instance.showErrorByResId(R.string.export_failed);
        }
    }

    public String getPOIId() {
        return KML_POI + mapId;
    }

    /**
     * Returns an empty list when the column is null or empty. ZWS_TRACKING and invalid layers are
     * skipped, and each overlay is created with the list size at that moment as its index.
     */
    public List<LayerSource> getTileLayers() {
        // A raw list, because TileLayerFactory returns MapLayer2 while the method returns
        // List<LayerSource>.
        final List overlays = new ArrayList<>();
        if (!StringUtils.hasText(tileLayers)) {
            return overlays;
        }
        try {
            final JsonArray layers = new JsonArray(tileLayers);
            final List<LayerDescription> descriptions = new Select().from(LayerDescription.class).execute();

            for (int i = 0; i < layers.length(); ++i) {
                final JsonObject layer = layers.getJSONObject(i);
                final String layerId = layer.getString("layerId");
                final boolean active = layer.getBoolean("active");

                for (LayerDescription description : descriptions) {
                    if (description.layerType == LayerDescription.ZWS_TRACKING || !description.layerId.equals(layerId)) {
                        continue;
                    }
                    // The index is the count of layers kept so far. For example, if the first
                    // entry is invalid and dropped, the second one gets index 0.
                    final MapLayer2 overlay = TileLayerFactory.create(description, overlays.size());
                    // A null result skips this entry. An invalid overlay is created but not added.
                    if (overlay == null) {
                        break;
                    }
                    overlay.setVisible(active);
                    if (overlay.isValid()) {
                        overlays.add(overlay);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return overlays;
    }

    /**
     * Same resolution as getTileLayers, but ZWS_TRACKING is not filtered here. Hidden overlays are
     * dropped, and each index counts only the overlays kept so far.
     */
    public List<MeasureOverlay> getVectorLayers() {
        final List<MeasureOverlay> overlays = new ArrayList<>();
        if (!StringUtils.hasText(vectorLayers)) {
            return overlays;
        }
        try {
            final JsonArray layers = new JsonArray(vectorLayers);
            final List<LayerDescription> descriptions = new Select().from(LayerDescription.class).execute();

            for (int i = 0; i < layers.length(); ++i) {
                final JsonObject layer = layers.getJSONObject(i);
                final String layerId = layer.getString("layerId");
                final boolean active = layer.getBoolean("active");

                for (LayerDescription description : descriptions) {
                    if (!description.layerId.equals(layerId)) {
                        continue;
                    }
                    final MeasureOverlay overlay = LayerFactory.create(description, overlays.size());
                    if (overlay != null && !overlay.isHidden()) {
                        overlay.setVisible(active);
                        overlays.add(overlay);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return overlays;
    }

    public String getZWSTrackingId() {
        return KML_ZWS_TRACKING + mapId;
    }

    /**
     * A layer counts if its id appears in either list. A null or empty list is skipped.
     */
    public boolean hasLayer(String layerId) {
        if (StringUtils.hasText(tileLayers) && hasLayer(tileLayers, layerId)) {
            return true;
        }
        if (StringUtils.hasText(vectorLayers) && hasLayer(vectorLayers, layerId)) {
            return true;
        }
        return false;
    }

    public boolean isLocked() {
        return StringUtils.hasText(mapPassword);
    }

    /**
     * Returns the row id from save, then notifies the registered MapsListener.
     */
    public Long saveAndNotify() {
        final Long result = save();
        ((ListenerRegistry.MapsListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onMapsChanged();
        return result;
    }

    /**
     * A null overlay clears the interactive layer.
     */
    public void setInteractiveLayer(MapLayer2 overlay) {
        interactiveLayer = overlay == null ? null : overlay.getLayerId();
        save();
    }

    /**
     * Stores the values exactly as given, without the 0.5 offset used for import and export, and
     * saves without notifying listeners.
     */
    public void setViewport(double x, double y, double z, double rotation) {
        viewportScrollX = x;
        viewportScrollY = y;
        viewportZoom = z;
        viewportRotation = rotation;
        if (LCTX.isDebugEnabled()) {
            LCTX.debug("Saving viewport: x=" + x + ", y=" + y + ", z=" + z + ", r=" + rotation);
        }
        this.save();
    }

    /**
     * Replaces the whole list, keeping the given order and each layer's visibility. A null or
     * empty list stores an empty array.
     */
    public void storeTileLayers(List<LayerSource> layerSources) {
        final JsonArray layers = new JsonArray();
        if (StringUtils.isNotEmpty(layerSources)) {
            for (MapLayer2 overlay : layerSources) {
                final JsonObject layer = new JsonObject();
                try {
                    layer.put("layerId", overlay.getLayerId());
                    layer.put("active", overlay.isVisible());
                } catch (JSONException e) {
                }
                layers.put(layer);
            }
        }
        tileLayers = layers.toString();
        this.save();
    }

    /**
     * Same as storeTileLayers, but for the vector list.
     */
    public void storeVectorLayers(List<MeasureOverlay> measureOverlays) {
        final JsonArray layers = new JsonArray();
        if (StringUtils.isNotEmpty(measureOverlays)) {
            for (MapLayer2 overlay : measureOverlays) {
                final JsonObject layer = new JsonObject();
                try {
                    layer.put("layerId", overlay.getLayerId());
                    layer.put("active", overlay.isVisible());
                } catch (JSONException e) {
                }
                layers.put(layer);
            }
        }
        vectorLayers = layers.toString();
        this.save();
    }

    /**
     * Returns false when the string does not parse.
     */
    private boolean hasLayer(String jsonString, String layerId) {
        try {
            final JsonArray layers = new JsonArray(jsonString);
            for (int i = 0; i < layers.length(); ++i) {
                final JsonObject layer = layers.getJSONObject(i);
                if (layer.getString("layerId").equals(layerId)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
