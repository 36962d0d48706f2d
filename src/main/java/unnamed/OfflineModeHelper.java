/*
 * Manages a layer's offline copy: map symbols stored locally as OfflineSymbol rows, plus a
 * per-layer OfflineLayer template whose JSON feeds a TypeRegistry. Map edits (create, move,
 * reshape, delete, attribute changes) write to local storage, mark the symbol modified and fire
 * the offline-layer-changed listener, while queries rebuild LayerQuery objects from the stored
 * symbol and template. Downloading pulls server elements in batches into unmodified rows.
 * Uploading walks each modified row: it creates or reshapes the element on the server, pushes its
 * attributes, rebases and uploads its blobs, and then marks it unmodified. Values already sent are
 * kept under EXPORTED_PREFIX so later reads still show them and later uploads skip them, and
 * upload, download and CSV export each run on a new plain thread and report through callbacks.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class OfflineModeHelper {
    /**
     * Shared logger; confirmDownload writes the allowed type set to it only when debug output is
     * enabled.
     */
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("OfflineModeHelper", true);

    /**
     * True when the layer holds at least one symbol that OfflineSymbol counts as modified, meaning
     * there is something for uploadLayers to send.
     */
    public static boolean hasOfflineElements(String layerId) {
        return OfflineSymbol.countModified(layerId) > 0;
    }

    /**
     * Needs both the database layer and a stored offline template, because most lookups here parse
     * that template and give up without it.
     */
    public static boolean isLayerAvailable(String layerId) {
        return DatabaseManager.getInstance().hasLayer(layerId) && OfflineLayer.findLayer(layerId) != null;
    }

    /**
     * Replaces the stored geometry of one symbol and reports back on the caller's thread. sysName
     * must be the numeric local id: findLayer returns null for anything else, and the callback
     * then gets false with the geometry left unsaved.
     */
    public static void updateLayerShape(MapPoint proxy, final String sysName, final CompactGeometry compactGeometry, final UpdateShapeCallback callback) {
        // Найдем нужный объект
        OfflineSymbol symbol = findLayer(proxy.getLayerId(), sysName);
        if (symbol != null) {
            symbol.setGeometryData(compactGeometry.toBytes());
            // Marking the symbol modified puts it back on the upload list, and the listener fires
            // only after the save has happened.
            symbol.markModifiedAndSave();
            ((ListenerRegistry.OfflineLayerChangedListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                    .onOfflineLayerChanged(proxy.getLayerId());
            // Если все в порядке
            callback.onResult(true, compactGeometry);
        } else {
            callback.onResult(false, compactGeometry);
        }
    }

    /**
     * Moves a symbol, or leaves it in place and saves a moved duplicate when forCopy is set. In
     * both branches the geometry is shifted by the offset from oldLocation to movedLocation, the
     * bounds are recomputed and the stored anchor is set to location.
     */
    public static void updateLayerLocation(MapPoint proxy, final String sysName, final Location oldLocation, final Location movedLocation, final Location location, final boolean forCopy, final MoveElementCallback callback) {
        // Найдем нужный объект
        final OfflineSymbol symbol = findLayer(proxy.getLayerId(), sysName);
        if (symbol != null) {
            if (forCopy) {
                // Перенесем данные с данными слоя
                OfflineSymbol copy = new OfflineSymbol(symbol);
                copy.translate(oldLocation, movedLocation, false);
                // Bounds are recomputed after translate so they follow the shifted geometry.
                copy.updateBounds();
                copy.setLocation(location);
                copy.markModifiedAndSave();
            } else {
                // Переместим данные с данными слоя
                symbol.translate(oldLocation, movedLocation, true);
                symbol.updateBounds();
                symbol.setLocation(location);
                symbol.markModifiedAndSave();
            }
            ((ListenerRegistry.OfflineLayerChangedListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                    .onOfflineLayerChanged(proxy.getLayerId());
            // Если все в порядке
            callback.onResult(true, oldLocation, movedLocation, sysName);
        } else {
            callback.onResult(false, oldLocation, movedLocation, sysName);
        }
    }

    /**
     * Runs the upload on a new unnamed thread, so the callback is invoked off the caller's thread.
     */
    public static void uploadAsync(final ZwsLayer proxy, final ChoiceListener callback) {
        new Thread(() -> uploadOfflineData(proxy, callback)).start();
    }

    public static void uploadOfflineData(final ZwsLayer proxy, final ChoiceListener callback) {
        // Создадим конфигурацию "на лету"
        final ServerConfig config = new ServerConfig(proxy.getLayerId());
        // The same signal goes to the logger and to uploadLayers, whose throwIfCanceled checks end
        // the run once it is cancelled.
        final CancellationSignal cs = new CancellationSignal();
        final Logger logger = new ProgressLogger("Start uploading offline elements", false, cs);
        boolean success;
        try {
            logger.start();
            // Получим перечень аутизированных элементов
            success = uploadLayers(OfflineSymbol.listByLayer(config.layerId), proxy, logger, cs, config);
        } finally {
            // The logger is stopped in finally so progress ends even if uploadLayers throws. Once
            // uploadLayers returns, listeners, renderer and object store are refreshed whether it
            // succeeded or not, and the callback receives the ServerConfig with its counters.
            logger.stop();
        }
        ((ListenerRegistry.LayersListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onLayersChanged();
        // Обновим новые layers
        proxy.getActiveRenderer().invalidate();
        // Принудительно освежим хранилище
        ObjectPools.forLayer(config.layerId).getStore().invalidate();
        if (null != callback) {
            callback.onChoice(success, config);
        }
    }

    /**
     * Sends each modified symbol to the server in order: create or reshape, then attribute upload,
     * then blob upload. A symbol that fails any step sets the result to false, but the loop
     * carries on with the next one. A list that StringUtils.hasItems rejects returns true with no
     * server call. Cancellation surfaces as OperationCanceledException and makes the method return
     * false, which skips the closing LayerOfflineAction.
     */
    public static boolean uploadLayers(final List<OfflineSymbol> list, final ZwsLayer proxy, final Logger logger, final CancellationSignal cs, final ServerConfig config) {
        boolean success;
        try {
            if (!StringUtils.hasItems(list))
                return true;

            // An opening and a closing LayerOfflineAction bracket the per-symbol requests.
            new LayerOfflineAction(taskCallback, null, proxy, "Start uploading offline data to server").run();

            String currentMsg;
            success = true;
            for (final OfflineSymbol symbol : list) {
                cs.throwIfCanceled();
                // processedCount is bumped before the unmodified check, so skipped symbols still
                // count: the third of five shows 3 of 5 even when it is not sent.
                currentMsg = MainActivity.instance.getString(R.string.offline_uploading_element, ++config.processedCount, list.size());
                logger.setTag(currentMsg);
                if (symbol.isUnmodified()) {
                    // Неизмененные объекты не выгружаем
                    continue;
                }
                // A server id that is missing, non-numeric or not positive leaves serverId at -1
                // or below and selects the create path. A positive id means the element already
                // exists remotely, so only its shape is updated.
                int serverId = -1;
                try {
                    serverId = Integer.parseInt(symbol.getServerId());
                } catch (Exception ignored) {
                }
                if (serverId <= 0) {
                    // runCreateTask receives config.statusCode, which the check below reads. The
                    // returned id is stored and the row saved at once, so a later attribute or
                    // blob failure leads the next run to the update path instead of a second
                    // create.
                    serverId = symbol.runCreateTask(taskCallback, proxy, config.statusCode);
                    if (serverId > 0) {
                        // Это наш первый успех!
                        // Модифицируем объект
                        config.createdCount++;
                        symbol.setServerId(String.valueOf(serverId));
                        symbol.markModifiedAndSave();
                    }
                } else {
                    // Работаем с геометрией объекта
                    ZuluServerTask task = new UpdateShapeRequest(taskCallback, null, proxy, symbol.getServerId(), new CompactGeometry(symbol.getGeometryData()));
                    task.run();
                    // The shape request's status is copied into config.statusCode so the shared
                    // check below covers both paths.
                    config.statusCode.value = task.getStatusCode();
                }
                // Any status other than 200 from the create or shape request abandons this symbol;
                // it stays modified and is tried again on a later run.
                if (config.statusCode.value != 200) {
                    // В этот раз не повезло
                    success = false;
                    continue;
                }
                // Catches a create call that left the status at 200 but returned no usable id.
                if (serverId <= 0) {
                    success = false;
                    continue;
                }
                // Pushes attribute values and rewrites config.statusCode, which is checked again
                // right after.
                uploadLayerElements(proxy, symbol, serverId, config.statusCode);
                if (config.statusCode.value != 200) {
                    // В этот раз не повезло
                    success = false;
                    continue;
                }

                // Загрузим блобы записи, но это совсем другая история
                String oldPrefix = "/" + URLEncoder.encode(proxy.getSelectedLayer()) + "/" + URLEncoder.encode("Sys:" + symbol.getId()) + "/";
                String newPrefix = "/" + URLEncoder.encode(proxy.getSelectedLayer()) + "/" + URLEncoder.encode("Sys:" + serverId) + "/";
                final List<UploadImageEntry> entries = new ArrayList<>();
                final List<UploadImageEntry> uploadedEntries = new ArrayList<>();

                // Stays true only if every blob of this symbol uploads.
                final AtomicBoolean recordSuccess = new AtomicBoolean(true);

                // Nests each blob's progress tag under the symbol's message.
                final PrefixedLogger blobLogger = new PrefixedLogger(MainActivity.instance, currentMsg, logger);
                // rebaseBlobRef runs for each stored upload entry: it rewrites matching URIs and
                // fills entries with those now under newPrefix.
                ImageUploadStore.instance.query(entry -> rebaseBlobRef(cs, oldPrefix, symbol, newPrefix, entries, entry), true);
                for (int i = 0, n = entries.size(); i < n; i++) {
                    cs.throwIfCanceled();
                    UploadImageEntry entry = entries.get(i);
                    currentMsg = MainActivity.instance.getString(R.string.offline_uploading_blob, i + 1, n);
                    // A failed blob does not stop the loop; the remaining blobs still upload.
                    if (entry.upload(cs, new PrefixedLogger(MainActivity.instance, currentMsg, blobLogger), null)) {
                        config.uploadedBlobCount++;
                        uploadedEntries.add(entry);
                    } else {
                        recordSuccess.set(false);
                    }
                }
                // Uploaded entries get a leading ! and are saved, so rebaseBlobRef ignores them on
                // the next run and they are not sent twice.
                for (final UploadImageEntry entry : uploadedEntries) {
                    String uri = entry.getUri();
                    if (!uri.startsWith("!")) {
                        entry.setUri("!" + uri);
                    }
                    ImageUploadStore.instance.updateRecord(entry);
                }

                // The symbol is marked unmodified only when its shape, record and every blob
                // succeeded, which takes it off the next upload.
                if (recordSuccess.get()) {
                    // EXCELLENT!!! We done it!
                    config.finishedCount++;
                    symbol.setUnmodified(true);
                    symbol.save();
                } else {
                    // A failed blob leaves the symbol modified. Its server id is already saved, so
                    // the next run takes the update path and retries only the blobs still lacking
                    // the ! mark.
                    success = false;
                }
            }

            new LayerOfflineAction(taskCallback, null, proxy, "Finish uploading offline data to server").run();
            return success;
        } catch (OperationCanceledException ignored) {
            success = false;
        }
        return success;
    }

    /**
     * Callback for the blob query. An entry qualifies when its URI has no leading ! and its elemId
     * is empty or equals the local id. A qualifying URI containing oldPrefix is rewritten and set
     * on the entry. The second test then collects it, and it also collects entries rebased on an
     * earlier run that still lack the mark. indexOf(...) > 0 means the prefix must occur after the
     * first character, so a URI that starts with the prefix does not match.
     */
    public static boolean rebaseBlobRef(CancellationSignal cs, String oldPrefix, OfflineSymbol symbol, String newPrefix, List<UploadImageEntry> entries, UploadImageEntry entry) {
        cs.throwIfCanceled();
        String uri = entry.getUri();
        boolean isNew = uri.startsWith("!");

        // Select && update only "Offline" blobs
        if (uri.indexOf(oldPrefix) > 0 && !isNew && (StringUtils.isEmpty(entry.elemId) || entry.elemId.equals("" + symbol.getId()))) {
            uri = uri.replace(oldPrefix, newPrefix);
            // Set new uri
            entry.setUri(uri);
        }
        // Select only "Uploaded" Blobs
        if (uri.indexOf(newPrefix) > 0 && !isNew && (StringUtils.isEmpty(entry.elemId) || entry.elemId.equals("" + symbol.getId()))) {
            // check uri !!!
            entries.add(entry);
        }
        return false;
    }

    /**
     * Removes everything held offline for a layer: first its stored blob records, then its
     * symbols, then its template row.
     */
    public static void clearOfflineData(final ZwsLayer proxy) {
        // Подчистим все связанные с этим слоем данные
        List<UploadImageEntry> entries = new ArrayList<>();
        // The prefix stops right after Sys: with no id, for example /Roads/Sys%3A, so it matches
        // blobs of every element in the layer.
        String oldPrefix = "/" + URLEncoder.encode(proxy.getSelectedLayer()) + "/" + URLEncoder.encode("Sys:");
        ImageUploadStore.instance.query(entry -> collectMatchingBlob(oldPrefix, entries, entry), true);
        // Records are collected during the query and removed only after it has finished.
        for (final UploadImageEntry entry : entries) {
            ImageUploadStore.instance.removeRecord(entry);
        }
        OfflineSymbol.deleteByLayer(proxy.getLayerId());
        OfflineLayer.deleteLayer(proxy.getLayerId());
    }

    /**
     * Adds the entry when prefix occurs after the first character of its URI, and always returns
     * false.
     */
    public static boolean collectMatchingBlob(String prefix, List<UploadImageEntry> entries, UploadImageEntry entry) {
        if (entry.getUri().indexOf(prefix) > 0) {
            entries.add(entry);
        }
        return false;
    }

    /**
     * True only when the template marks the type as a Line and its tag is 1 or 9. A missing layer
     * or a template that fails to parse gives false.
     */
    public static boolean isLineType(final String layerId, final String typeId) {
        final OfflineLayer layer = OfflineLayer.findLayer(layerId);
        if (null == layer) {
            return false;
        }
        try {
            final TypeRegistry model = new TypeRegistry(new JsonObject(layer.getTemplate()));
            int modeNum = model.getTag(typeId);
            return "Line".equals(model.getGraphType(typeId)) && (modeNum == 1 || modeNum == 9);
        } catch (JSONException e) {
            // Запись некорректна
            return false;
        }
    }

    /**
     * Returns false when a stored Point symbol of the layer sits exactly at the first given
     * location, and true otherwise; createLayerAsync saves only on true. Items that are not Points
     * always return true. Coordinates are compared with == on doubles, so only an exact match
     * counts.
     */
    public static boolean isDuplicatePoint(final MapPoint proxy, final ItemInfo item, final List<Location> locations) {
        if ("Point".equals(item.getGraphType())) {
            // For Point items, locations must hold at least one entry or get(0) throws.
            Location location = locations.get(0);
            List<OfflineSymbol> symbols = OfflineSymbol.listByLayerAndGraphType(proxy.getLayerId(), "Point");
            if (null != symbols) {
                for (final OfflineSymbol symbol : symbols) {
                    final Location symbolLocation = symbol.getLocation();
                    // Downloaded points and points placed at the map centre store no location.
                    if (symbolLocation != null && symbolLocation.getLongitude() == location.getLongitude() && symbolLocation.getLatitude() == location.getLatitude()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds an unsaved symbol for a new item, and the caller saves it. Geometry is projected from
     * locations by the item's graph type, the data JSON starts as null, and bounds are computed
     * last, after geometry and location are set.
     */
    public static OfflineSymbol createLayer(final MapPoint proxy, final List<Location> locations, final double scale, final ItemInfo item, final Location location) {
        final OfflineSymbol symbol = new OfflineSymbol();
        symbol.setLayerIdValue(proxy.getLayerId());
        symbol.setGeometryData(buildGeometry(item.getGraphType(), locations).toBytes());
        symbol.setScale(scale);
        symbol.setTypeId(item.getTypeId());
        symbol.setModeNum(item.getModeNum());
        symbol.setImage(item.getModeImage());
        symbol.setImageScale(item.getImageScale());
        // Метаданные
        symbol.setGraphTypeValue(item.getGraphType());
        symbol.setLocation(location);
        symbol.setDataJson(null);
        symbol.updateBounds();

        return symbol;
    }

    /**
     * Projects each location to Mercator x/y and packs them by graph type: separate points for
     * Point, one line string for Line, one polygon for Area. For three locations the Line and Area
     * arrays hold six values, x0 y0 x1 y1 x2 y2, since size << 1 doubles the count. Any other
     * graph type yields an empty geometry.
     */
    public static CompactGeometry buildGeometry(final String graphType, final List<Location> locations) {
        final CompactGeometry geometry = new CompactGeometry();
        // One PointD is reused for every projection; its x and y are copied out right after each
        // call.
        final PointD point = new PointD();
        if ("Point".equals(graphType)) {
            for (final Location location : locations) {
                GeoMath.projectMercator(location, point);
                geometry.addPoint(point.x, point.y);
            }
        }
        if ("Line".equals(graphType)) {
            final double[] longMeters = new double[locations.size() << 1];
            int pos = 0;
            for (final Location location : locations) {
                GeoMath.projectMercator(location, point);
                longMeters[pos++] = point.x;
                longMeters[pos++] = point.y;
            }
            geometry.addLineString(longMeters);
        }
        if ("Area".equals(graphType)) {
            final double[] meters = new double[locations.size() << 1];
            int pos = 0;
            for (final Location location : locations) {
                GeoMath.projectMercator(location, point);
                meters[pos++] = point.x;
                meters[pos++] = point.y;
            }
            geometry.addPolygon(meters, null);
        }

        return geometry;
    }

    /**
     * Runs on the caller's thread and stores the new symbol only when isDuplicatePoint returns
     * true. The callback gets the locations wrapped as a one-element list, plus either the new row
     * id or an empty id list when the symbol is refused.
     */
    public static void createLayerAsync(final MapPoint proxy, final List<Location> locations, final double scale, final ItemInfo item, final Location location, AddSymbolCallback callback) {
        final List<String> symbolIds = new ArrayList<>();
        final List<List<Location>> locationLists = Arrays.asList(locations);
        if (isDuplicatePoint(proxy, item, locations)) {
            // markModifiedAndSave returns the new row id, which is reported as a string.
            final long symbolId = createLayer(proxy, locations, scale, item, location).markModifiedAndSave();
            // Уведомим, что данные изменились
            ((ListenerRegistry.OfflineLayerChangedListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                    .onOfflineLayerChanged(proxy.getLayerId());
            // Если все в порядке
            symbolIds.add("" + symbolId);
            callback.onResult(true, locationLists, symbolIds);
        } else {
            callback.onResult(false, locationLists, symbolIds);
        }
    }

    /**
     * Deletes a symbol by its numeric local id. An id that does not parse or does not match
     * reports false and changes nothing.
     */
    public static void deleteLayer(final MapPoint proxy, final String symbolId, final LayerDeleteListener listener) {
        // Разберемся с идом слоя
        OfflineSymbol symbol = findLayer(proxy.getLayerId(), symbolId);
        if (symbol != null) {
            symbol.delete();
            // Уведомим, что данные изменились
            ((ListenerRegistry.OfflineLayerChangedListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                    .onOfflineLayerChanged(proxy.getLayerId());
            // Если все в порядке
            listener.onResult(true, symbolId);
        } else {
            listener.onResult(false, symbolId);
        }
    }

    /**
     * Picks the stored symbol near the tap. The first Point within radius wins at once; otherwise
     * the last non-Point match in cursor order is kept. A null location or no match reports false.
     * When createElement returns null, the callback gets false together with a one-element array
     * holding null.
     */
    public static void findElementsAt(MapPoint proxy, Location location, double radius, int flags, ElementsCallback completion) {
        OfflineSymbol result = null;
        if (null == location) {
            // Нам точно надо млердк на что кликнули!
            completion.onResult(false, null, flags);
            return;
        }
        // try-with-resources closes the cursor, including after the early break.
        try (PolyObjectCursor q = OfflineSymbol.createQuery(proxy.getLayerId())) {
            for (OfflineSymbol symbol : q) {
                if (symbol.isNear(location, radius)) {
                    if ("Point".equals(symbol.getGraphTypeValue())) {
                        result = symbol;
                        break;
                    }
                    result = symbol;
                }
            }
        }
        if (null != result) {
            LayerQuery element = createElement(proxy, result, flags);
            completion.onResult(null != element, new LayerQuery[]{element}, flags);
        } else {
            completion.onResult(false, null, flags);
        }
    }

    /**
     * Converts x/y to a Location and delegates to findElementsAt. Dividing by EARTH_RADIUS gives
     * radians, and each value is then shifted by π and divided by 2π, so 0 maps to 0.5 on both
     * axes; x is also mirrored through π - mercX.
     */
    public static void locateElementsAt(MapPoint proxy, double x, double y, double radius, int flags, ElementsCallback completion) {
        // Радиус Земли в метрах
        double mercX = x / GeoMath.EARTH_RADIUS;
        double mercY = y / GeoMath.EARTH_RADIUS;
        Location location = new Location("");
        GeoMath.unprojectToLocation((Math.PI - mercX) / (Math.PI * 2), (mercY + Math.PI) / (Math.PI * 2), location);
        findElementsAt(proxy, location, radius, flags, completion);
    }

    /**
     * With bit 0x80 set in flags, symbolId is matched against the layer's code field value;
     * otherwise it is parsed as the numeric local id. flags is passed on to createElement
     * unchanged.
     */
    public static void fetchElement(MapPoint proxy, String symbolId, int flags, ElementsCallback completion) {
        OfflineSymbol result;
        if ((flags & 0x80) != 0) {
            result = findReadyLayer(proxy.getLayerId(), symbolId);
        } else {
            result = findLayer(proxy.getLayerId(), symbolId);
        }
        if (result != null) {
            LayerQuery element = createElement(proxy, result, flags);
            completion.onResult(null != element, new LayerQuery[]{element}, flags);
        } else {
            completion.onResult(false, null, flags);
        }
    }

    /**
     * Parses the layer's stored template. Returns null when the layer is missing or its JSON fails
     * to parse, and callers treat that as having no model.
     */
    public static TypeRegistry loadLayerStore(String layerId) {
        // Разберемся с моделью
        OfflineLayer layer = OfflineLayer.findLayer(layerId);
        if (layer != null) {
            try {
                return new TypeRegistry(new JsonObject(layer.getTemplate()));
            } catch (JSONException e) {
                // Запись некорректна
            }
        }
        return null;
    }

    /**
     * The listener always gets the list, which stays empty when the layer has no stored config.
     */
    public static void listLayers(MapPoint proxy, ResultListener2 listener) {
        final List<Feature2> items = new ArrayList<>();
        final OfflineLayer layer = OfflineLayer.findLayer(proxy.getLayerId());
        if (layer == null) {
            listener.onResult(false, items, proxy);
            return;
        }
        try {
            final TypeRegistry model = new TypeRegistry(new JsonObject(layer.getTemplate()));
            model.fillTypes(items);
            listener.onResult(true, items, proxy);
        } catch (JSONException e) {
            // Запись некорректна
            listener.onResult(false, items, proxy);
        }
    }

    /**
     * Looks up a symbol of layerId by its local numeric id given as text; a non-numeric sysName
     * returns null instead of throwing.
     */
    public static OfflineSymbol findLayer(String layerId, final String sysName) {
        final long id;
        try {
            id = Long.parseLong(sysName);
        } catch (NumberFormatException ignored) {
            return null;
        }
        return OfflineSymbol.findById(layerId, id);
    }

    /**
     * Counts rows that are not modified, such as those saved by saveDownloadedElement or finished
     * by an upload.
     */
    public static int countElements(String layerId) {
        return OfflineSymbol.countUnmodified(layerId);
    }

    /**
     * Writes the layer's three switches into flags[0..2] and its code field into codeField, so
     * flags needs at least three slots. Returns false and writes nothing when the layer has no
     * stored config.
     */
    public static boolean readLayerInfo(String layerId, boolean[] flags, StringHolder codeField) {
        final OfflineLayer info = OfflineLayer.findLayer(layerId);
        if (info != null) {
            flags[0] = info.isIdSearch();
            flags[1] = info.isNoEdit();
            flags[2] = info.isGpsOnly();
            codeField.value = StringUtils.emptyIfNull(info.getCodeField());
            return true;
        }
        return false;
    }

    /**
     * Keeps only results whose type id appears in the offline template, then asks for confirmation
     * showing the kept count; accepting starts the download. If nothing is left, an error is shown
     * and no download starts.
     */
    public static void confirmDownload(final Context context, final ZwsLayer proxy, final List<LayerQuery> results) {
        HashSet<String> allowed = getAllowedTypes(proxy);
        if (OfflineModeHelper.LOG.isDebugEnabled()) {
            OfflineModeHelper.LOG.debug("Allowed types: " + allowed);
        }
        List<LayerQuery> query = new ArrayList<>();
        for (LayerQuery type : results) {
            if (!allowed.contains(type.getTypeId())) {
                OfflineModeHelper.LOG.warn("Type " + type.getTypeId() + " not allowed");
                continue;
            }
            query.add(type);
        }
        if (StringUtils.hasItems(query)) {
            MainActivity.instance.showConfirm(
                    context.getString(R.string.download_area_title),
                    context.getString(R.string.download_area_message, query.size()),
                    () -> startDownload(proxy, query));
        } else {
            MainActivity.instance.showErrorByResId(R.string.error_empty_area);
        }
    }

    public static void startDownload(final ZwsLayer proxy, final List<LayerQuery> results) {
        downloadAsync(proxy, results);
    }

    /**
     * Type ids listed by the layer's template. The set is empty when there is no config or its
     * JSON fails to parse, and confirmDownload then rejects every result.
     */
    public static HashSet<String> getAllowedTypes(final ZwsLayer proxy) {
        HashSet<String> result = new HashSet<>();
        // Загрузим данные слоя offline
        final OfflineLayer config = OfflineLayer.findLayer(proxy.getLayerId());
        if (config != null) {
            try {
                TypeRegistry model = new TypeRegistry(new JsonObject(config.getTemplate()));
                List<Feature2> items = new ArrayList<>();
                model.fillTypes(items);
                for (final Feature2 item : items) {
                    result.add(item.typeId);
                }
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

    /**
     * When the template cannot be loaded, nothing is started and nothing is reported.
     */
    public static void downloadAsync(final ZwsLayer proxy, final List<LayerQuery> results) {
        // Загрузим данные слоя offline
        final TypeRegistry model = loadLayerStore(proxy.getLayerId());
        if (model != null) {
            // Запустим асинхронный процесс скачивания данных
            new Thread(() -> downloadElements(results, model, proxy)).start();
        }
    }

    /**
     * Fetches results in batches of step ids per request and saves each returned element as an
     * unmodified symbol. With 250 results the outer index takes 0, 100 and 200, and the batches
     * hold 100, 100 and 50 ids. A failing batch is printed and skipped, and the next batch still
     * runs. Listeners, renderer and object store are refreshed after the logger stops.
     */
    public static void downloadElements(final List<LayerQuery> results, final TypeRegistry model, final ZwsLayer config) {
        final int step = 100;
        int place = 0;
        final Logger dl = new ProgressLogger("Start downloading offline elements");
        ApiContext taskCompletion = taskCallback;
        try {
            dl.start();
            // Будем максимум запрашивать по 100 на рыло
            for (int i = 0; i < results.size(); i += step) {
                // Составим строку запроса
                dl.setTag("Downloading " + (place + 1) + "/" + results.size());
                final StringBuilder sb = new StringBuilder();
                HashMap<String, String> typePairs = new HashMap<>();
                for (int k = 0; i + k < results.size(); k++) {
                    // Больше не надо! операций
                    if (k >= step) break;

                    // Одной строкой
                    place++;
                    LayerQuery query = results.get(i + k);
                    // Ids are sent space-separated. typePairs gets one entry per distinct
                    // base|type key mapped to that type's query name, so repeated types collapse
                    // into one entry.
                    sb.append(query.getId()).append(" ");
                    typePairs.put(model.getBaseId(query.getTypeId()) + "|" + query.getTypeId(), model.getQueryName(query.getTypeId()));
                }
                // Запустим процедуру запроса
                try {
                    // Синхронный вызов загрузки записи
                    ElementQueryTask task = new ElementQueryTask(taskCompletion, null, config, sb.toString(), 3, typePairs);
                    task.run();
                    if (task.isSuccess() && StringUtils.hasElements(task.results)) {
                        // Сохраним записи...
                        for (LayerQuery result : task.results) {
                            saveDownloadedElement(config, result);
                        }
                    }
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        } finally {
            dl.stop();
        }
        ((ListenerRegistry.LayersListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onLayersChanged();
        config.getActiveRenderer().invalidate();
        ObjectPools.forLayer(config.getLayerId()).getStore().invalidate();
    }

    /**
     * Runs the export on a new thread; the callback, if given, is called there.
     */
    public static void exportAsync(final Uri uri, final ZwsLayer proxy, final ChoiceListener callback) {
        new Thread(() -> exportLayersToCsv(uri, proxy, callback)).start();
    }

    /**
     * Writes one CSV file per template type into the chosen document tree, named
     * layerId_typeId.csv. Each file has the fixed columns ID, ServerID, TypeID, ModeNum and
     * Geometry, followed by one quoted column per template field. The result is false if the tree
     * cannot be opened, if the template is missing or bad, or if any type lacks a record, fields
     * or a file, or fails while writing; the other types are still written. The callback gets the
     * tree URI string, or null when no tree was opened.
     */
    public static void exportLayersToCsv(final Uri uri, final ZwsLayer proxy, final ChoiceListener callback) {
        boolean success = false;
        DocumentFile docFile = DocumentFile.fromTreeUri(BaseDroidApp.context, uri);
        if (docFile != null) {
            UrlUtils.prepare(docFile);
            final OfflineLayer layer = OfflineLayer.findLayer(proxy.getLayerId());
            TypeRegistry model = null;
            if (layer != null) {
                try {
                    model = new TypeRegistry(new JsonObject(layer.getTemplate()));
                } catch (JSONException e) {
                }
            }
            if (model != null) {
                List<Feature2> types = new ArrayList<>();
                model.fillTypes(types);
                success = true;

                for (final Feature2 type : types) {
                    final JsonObject typeInfo = model.getRecord(type.typeId);
                    if (typeInfo == null) {
                        success = false;
                        continue;
                    }
                    final JsonArray fields = JsonUtils.getArray(typeInfo, "Field");
                    if (StringUtils.isEmptyJson(fields)) {
                        success = false;
                        continue;
                    }

                    DocumentFile file = docFile.createFile("text/csv", proxy.getLayerId() + "_" + type.typeId + ".csv");
                    if (file == null) {
                        success = false;
                        continue;
                    }

                    // An IOException from writeCsvRow arrives wrapped in a RuntimeException, which
                    // this catch also takes, so a failed row ends this type's file and marks the
                    // export failed.
                    try (OutputStreamWriter out = new OutputStreamWriter(BaseDroidApp.context.getContentResolver().openOutputStream(file.getUri()))) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("ID,ServerID,TypeID,ModeNum,Geometry");
                        for (int i = 0; i < fields.length(); i++) {
                            final JsonObject field = fields.optJsonObject(i);
                            sb.append(",");
                            if (field != null) {
                                // A field without a Name gets the header field_<index>, for
                                // example field_3. writeCsvRow looks up values with the same
                                // fallback, so headers and cells line up.
                                sb.append("\"").append(StringUtils.orDefault(field.optString("Name"), "field_" + i)).append("\"");
                            } else {
                                // An entry that is not an object leaves an empty header cell and
                                // marks the export failed, but the file is still written.
                                success = false;
                            }
                        }
                        out.write(sb.toString());
                        out.write("\n");

                        try (PolyObjectCursor objects = OfflineSymbol.createQueryByType(proxy.getLayerId(), type.typeId)) {
                            objects.forEachObject((symbol) -> writeCsvRow(fields, out, symbol));
                        }

                        out.flush();
                        out.close();
                    } catch (IOException | RuntimeException e) {
                        success = false;
                    }
                }
            }
        }
        if (null != callback) {
            callback.onMessage(success, (docFile != null ? docFile.getUri().toString() : null));
        }
    }

    /**
     * Writes one row: the five fixed columns, then one cell per template field read from a copy of
     * the symbol's data JSON. A missing key is caught as JSONException, leaves value null and so
     * gives an empty cell. An IOException is rethrown as RuntimeException for exportLayersToCsv to
     * catch.
     */
    public static void writeCsvRow(JsonArray fields, OutputStreamWriter out, final OfflineSymbol symbol) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(quote("" + symbol.getId()));
            sb.append(",").append(quote(symbol.getServerId()));
            sb.append(",").append(quote(symbol.getTypeIdValue()));
            sb.append(",").append(quote("" + symbol.getModeNumValue()));
            sb.append(",").append(quote(symbol.getGeometryWkt()));
            final JsonObject jsonObject = symbol.getDataJsonCopy();
            for (int i = 0; i < fields.length(); i++) {
                String value = null;
                try {
                    final JsonObject field = fields.optJsonObject(i);
                    if (field != null) {
                        value = jsonObject.getString(StringUtils.orDefault(field.optString("Name"), "field_" + i));
                    }
                } catch (JSONException ignored) {
                }
                sb.append(",").append(quote(value));
            }
            out.write(sb.toString());
            out.write("\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String quote(String s) {
        // null becomes an empty cell with no quotes. Other values are wrapped in quotes, with
        // embedded quotes doubled.
        if (s == null) return "";
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    /**
     * Stores the layer's template text and switches as a new OfflineLayer row, then fires the
     * layers-changed listener. readLayerInfo, the code-field lookups and every template parse in
     * this class read these values back.
     */
    public static void saveLayerConfig(String layerId, final TypeRegistry model, final boolean isIdSearch, final boolean isNoEdit, final boolean isGpsOnly, final String codeField) {
        final OfflineLayer layer = new OfflineLayer();
        layer.setLayerId(layerId);
        layer.setTemplate(model.getJsonText());
        layer.setIdSearch(isIdSearch);
        layer.setNoEdit(isNoEdit);
        layer.setGpsOnly(isGpsOnly);
        layer.setCodeField(codeField);
        layer.save();
        ((ListenerRegistry.LayersListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onLayersChanged();
    }

    /**
     * Builds a LayerQuery from a stored symbol and the layer template, returning null when the
     * config is missing or its template fails to parse. flags selects the extras: bit 1 adds a
     * record with one form field per template field, bit 2 copies the geometry, and bit 0x20 adds
     * the type's modes. The title carries the server id.
     */
    public static LayerQuery createElement(MapPoint proxy, OfflineSymbol symbol, int flags) {
        // Разберемся с конфигурацией
        final OfflineLayer info = OfflineLayer.findLayer(symbol.getLayerIdValue());
        if (null == info) {
            return null;
        }
        // Она должна быть корректна
        final TypeRegistry model;
        try {
            model = new TypeRegistry(new JsonObject(info.getTemplate()));
        } catch (JSONException e) {
            return null;
        }
        // Разберемся с полями
        final String codeFieldName = StringUtils.emptyIfNull(info.getCodeField());
        final LayerQuery result = new LayerQuery(proxy);
        result.setModeNum(String.valueOf(symbol.getModeNumValue()));
        result.setId(String.valueOf(symbol.getId()));
        result.setTitle(symbol.getServerId());
        result.setTypeId(symbol.getTypeIdValue());
        result.setBaseId(model.getBaseId(result.getTypeId()));
        result.setQueryName(model.getQueryName(result.getTypeId()));
        result.setGraphType(symbol.getGraphTypeValue());
        // Записи по объекту
        if ((flags & 1) != 0) {
            final JsonObject typeInfo = model.getRecord(result.getTypeId());
            if (typeInfo != null) {
                // Основные параметры формы
                final JsonObject data = symbol.getDataJsonCopy();
                // Параметры записи объекта
                // Теперь разберемся с данными
                final JsonArray fields = JsonUtils.getArray(typeInfo, "Field");
                if (StringUtils.isNotEmptyJson(fields)) {
                    final ParamSet element = new ParamSet(result.getId(), result.getQueryName());
                    result.records.add(element);
                    final int fieldCount = StringUtils.jsonLength(fields);
                    for (int i = 0; i < fieldCount; i++) {
                        final JsonObject field = fields.optJsonObject(i);
                        if (field != null) {
                            final String fieldName = field.optString("Name");
                            if (StringUtils.isNotEmpty(fieldName)) {
                                if (StringUtils.isNotEmpty(codeFieldName)) {
                                    if (fieldName.equals(codeFieldName) || fieldName.endsWith("::" + codeFieldName)) {
                                        try {
                                            field.put("CodeField", "yes");
                                        } catch (JSONException e) {
                                            // Что-то пошло не так...
                                        }
                                    }
                                }
                                // Value precedence, later wins: empty, then the copy kept under
                                // $$Exported_ after an upload, then the plain stored value, and
                                // for the Sys field always the local row id.
                                try {
                                    field.put("Value", "");
                                    if (data.has("$$Exported_" + fieldName)) {
                                        field.put("Value", data.optString("$$Exported_" + fieldName));
                                    }
                                    if (data.has(fieldName)) {
                                        field.put("Value", data.getStringOrDefault(fieldName, ""));
                                    }
                                    if ("Sys".equals(fieldName)) {
                                        field.put("Value", "" + symbol.getId());
                                    }
                                } catch (JSONException ignored) {
                                }
                                final FormField formField = new FormField(field, result, element);
                                if (data.has("$$URL_" + fieldName)) {
                                    String urlValue = data.optString("$$URL_" + fieldName);
                                    if (StringUtils.isNotEmpty(urlValue)) {
                                        formField.setUrl(urlValue);
                                    }
                                }
                                // Расширим поле блоба на случай, если туда что-то загружали
                                if ("blob".equals(field.optString("Type"))) {
                                    // Проверим обе возможные
                                    UploadImageEntry entry = ImageUploadStore.instance.findFirstByUri(formField.buildBlobUrl(false, null), true);
                                    if (null == entry) {
                                        entry = ImageUploadStore.instance.findFirstByUri(formField.buildBlobUrl(true, null), true);
                                    }
                                    if (null != entry) {
                                        formField.setUrl(entry.getShareUri().toString());
                                    }
                                }
                                element.entries.add(formField);
                            }
                        }
                    }
                }
            }
            // Bit 1 always yields at least one record, even when the type has no record or no
            // fields.
            if (result.records.isEmpty()) {
                result.records.add(new ParamSet(result.getId(), result.getQueryName()));
            }
        }
        // Геометрия объекта
        if ((flags & 2) != 0) {
            // The geometry is cleared before readBytes fills it from the stored bytes.
            result.geometry.clear();
            result.geometry.readBytes(symbol.getGeometryData());
        }
        // Режимы отображения
        if ((flags & 0x20) != 0) {
            final Collection<? extends QueryMode> modes = model.getModes(symbol.getTypeIdValue());
            result.modes.addAll(modes);
        }
        return result;
    }

    /**
     * Sends the locally held attribute values of a symbol to server element serverId. It fetches
     * that element, keeps its read-only and key fields, fills every other field that the local
     * data holds and drops the rest, then posts the edit. Each sent value moves in the local data
     * from its plain key to EXPORTED_PREFIX plus the name, so createElement still shows it and the
     * next upload skips it; the data is saved only when the edit succeeds. statusCode ends as -1
     * without a template, as the fetch status when the fetch fails or does not return exactly one
     * record, and as the edit status otherwise.
     */
    public static void uploadLayerElements(MapPoint proxy, OfflineSymbol symbol, int serverId, IntValue statusCode) {
        final TypeRegistry model = loadLayerStore(proxy.getLayerId());
        if (model == null) {
            // Невозможно загрузить запись
            statusCode.value = -1;
            return;
        }
        final HashMap<String, String> typePairs = new HashMap<>();
        typePairs.put(model.getBaseId(symbol.getTypeIdValue()) + "|" + symbol.getTypeIdValue(), model.getQueryName(symbol.getTypeIdValue()));
        final ElementQueryTask task;
        task = new ElementQueryTask(taskCallback, null, proxy, "" + serverId, 1, typePairs);
        task.run();
        statusCode.value = task.getStatusCode();
        if (task.isSuccess() && StringUtils.hasElements(task.results) && task.results[0] != null) {
            // Известные данные
            final JsonObject data = symbol.getDataJsonCopy();
            // Остальные поля заполним из загруженной
            final LayerQuery loaded = task.results[0];
            if (StringUtils.count(loaded.records) == 1) {
                final ParamSet element = loaded.records.get(0);
                final List<FormField> realFields = new ArrayList<>();
                for (final FormField field : element.entries) {
                    if (field.isReadOnly() || field.isKey()) {
                        realFields.add(field);
                        continue;
                    }
                    // Проверим в экспортированных бекапах
                    if (data.has(field.getName())) {
                        String value = data.optString(field.getName());
                        if (value != null) {
                            field.setEditedValue(value);
                            data.remove(field.getName());
                            try {
                                data.put(EXPORTED_PREFIX + field.getName(), value);
                            } catch (JSONException ignored) {
                            }
                            realFields.add(field);
                        }
                    }
                }
                element.entries.clear();
                element.entries.addAll(realFields);
                // Загрузим модифицированную запись
                final ObjectEditTask editTask = new ObjectEditTask(taskCallback, null, proxy, element, symbol.getModeNumValue());
                editTask.run();
                if (editTask.isSuccess()) {
                    // Все получилось и все изменилось ;)
                    symbol.setDataJson(data);
                    symbol.markModifiedAndSave();
                }
                statusCode.value = editTask.getStatusCode();
            }
        }
    }

    /**
     * Key prefix for values already sent to the server. createElement reads it as a fallback, and
     * saveLayerChanges drops it when the field is edited again.
     */
    public static final String EXPORTED_PREFIX = "$$Exported_";
    /**
     * A single listener shared by every server task started here.
     */
    public static final ApiContext taskCallback = new DefaultTaskListener();

    /**
     * Finds a symbol by the value of the layer's code field. Returns null when the layer has no
     * config or no code field set.
     */
    public static OfflineSymbol findReadyLayer(String layerId, String sysName) {
        final OfflineLayer info = OfflineLayer.findLayer(layerId);
        if (info != null) {
            // Если указан код то ищем по нему
            if (StringUtils.isNotEmpty(info.getCodeField())) {
                return OfflineSymbol.findByCodeValue(layerId, sysName);
            }
        }
        return null;
    }

    /**
     * Saves form edits into the symbol's data. A mode number of -1 keeps the current mode; any
     * other value sets it and refreshes the image. Only changed, writable, non-key fields are
     * written, and each one clears its EXPORTED_PREFIX copy so the new value is pending for
     * upload. The symbol is marked modified even when nothing changed.
     */
    public static void saveLayerChanges(MapPoint proxy, final ParamSet element, final int modeNum, ObjectEditCallback callback) {
        // Разберемся с идом слоя
        final String sysName = element.getSysName();
        OfflineSymbol symbol = findLayer(proxy.getLayerId(), sysName);
        if (symbol != null) {
            // Поднимем известные данные
            final JsonObject data = symbol.getDataJsonCopy();
            // Не забудем и режим отображения
            if (modeNum != -1) {
                symbol.setModeNum(modeNum);
                symbol.refreshImage();
            }
            // Обработаем данные модифицированной записи
            if (element.isModified()) {
                // Сохранить измененые данные
                for (final FormField field : element.entries) {
                    // Skips fields whose edited value equals the original, with null counting as
                    // empty.
                    if (StringUtils.emptyIfNull(field.getEditedValue()).equals(StringUtils.emptyIfNull(field.getValue()))) {
                        continue;
                    }
                    // Also skips a field whose current value equals its own name when its edit is
                    // empty.
                    if (StringUtils.emptyIfNull(field.getName()).equals(StringUtils.emptyIfNull(field.getValue())) && StringUtils.isEmpty(field.getEditedValue())) {
                        continue;
                    }
                    if (field.getEditedValue() != null && !field.isReadOnly() && !field.isKey()) {
                        // EXPORT
                        try {
                            data.remove(EXPORTED_PREFIX + StringUtils.emptyIfNull(field.getName()));
                            data.put(StringUtils.emptyIfNull(field.getName()), StringUtils.emptyIfNull(field.getEditedValue()));
                        } catch (JSONException ignored) {
                        }
                    }
                }
                symbol.setDataJson(data);
            }
            // Сохраним изменения слоя
            symbol.markModifiedAndSave();
            // Уведомим, что данные изменились
            ((ListenerRegistry.OfflineLayerChangedListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                    .onOfflineLayerChanged(proxy.getLayerId());
            // Если все в порядке
            callback.onResult(true, sysName);
        } else {
            callback.onResult(false, sysName);
        }
    }

    /**
     * Stores a server element as a new local row marked unmodified, so uploadLayers skips it until
     * it is edited. Scale is 0, location is null and the data JSON comes from record 0 of the
     * query. Null or invalid queries are ignored.
     */
    public static void saveDownloadedElement(MapPoint proxy, LayerQuery query) {
        if (null == query || !query.isValid()) {
            // Что-то пошло не так...
            return;
        }
        final OfflineSymbol symbol = new OfflineSymbol();
        symbol.setLayerIdValue(proxy.getLayerId());
        symbol.setServerId(query.getId());
        symbol.setScale(0);
        symbol.setTypeId(query.getTypeId());
        symbol.setModeNum(query.getModeNum());
        symbol.setImage(query.getCurrentMode().getModeImage());
        symbol.setImageScale(query.getCurrentMode().getModeImageScale());
        // Метаданные
        symbol.setGraphTypeValue(query.getGraphType());
        symbol.setLocation(null);
        symbol.setGeometryData(query.geometry.toBytes());
        // Основные параметры формы
        symbol.setDataJson(query.getValuesJson(0));
        symbol.setUnmodified(true);
        // Сохраним изменения слоя
        symbol.save();
    }

    /**
     * Applies the buffer to the map point and always reports true, passing on the buffer's errors
     * and locations for the caller to inspect.
     */
    public static void removeLayer(final MapPoint proxy, final RouteBuffer ligature, final TransactionListener callback) {
        ligature.applyTo(proxy);
        ((ListenerRegistry.OfflineLayerChangedListener) ListenerRegistry.INSTANCE.listenerTypes.getListener())
                .onOfflineLayerChanged(proxy.getLayerId());
        callback.onResult(true, ligature.getErrors(), ligature.getLocations());
    }
}
