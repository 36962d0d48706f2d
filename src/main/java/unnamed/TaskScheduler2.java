/*
 * Queues the app's layer operations as background tasks through a shared scheduler built with a
 * worker count of one. Most public methods first ask OfflineModeHelper whether the layer is
 * available locally. If it is, they do the work through the helper or answer the callback at once;
 * if not, they build a request task, often wrapped in a ProgressTask with a message string, and
 * pass it to add. add records each task in runningTasks by id under lock and refuses a second task
 * whose id is already there; cleanupTask and recycleTasks remove entries under the same lock.
 */
package unnamed;

import android.location.Location;
import android.net.Uri;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public final class TaskScheduler2 extends WorkerTaskScheduler {

    /**
     * Passed to the superclass constructor as the worker count, together with WorkerThread.class.
     */
    public static final int WORKER_THREADS = 1;
    /**
     * Each task built below receives the scheduler that queued it as its first constructor
     * argument.
     */
    public static TaskScheduler2 INSTANCE = new TaskScheduler2();
    /**
     * Tasks that have been added and not yet cleaned up, keyed by task id; this class reads and
     * changes the map only inside synchronized (lock) blocks.
     */
    public final SparseArray<BackgroundTask> runningTasks = new SparseArray<BackgroundTask>();

    public TaskScheduler2() {
        super(WorkerThread.class, WORKER_THREADS);
    }

    /**
     * Registers a task and hands it to addTaskToGlobalMap unless the scheduler is stopped or the
     * id is taken; in both refused cases the task is dropped with at most a log line, and the
     * caller gets no error.
     */
    private void add(BackgroundTask task) {
        // runFlag is checked before the lock is taken; while it is off the task is not recorded at
        // all.
        if (!runFlag.get()) {
            return;
        }
        int id = task.id;
        synchronized (lock) {
            // a task with the same id is only queued once
            if (runningTasks.get(id) == null) {
                runningTasks.put(id, task);
                addTaskToGlobalMap(task);
                return;
            }
            if (LCTX.isLoggable()) {
                LCTX.log("Task already running");
            }
        }
    }

    /**
     * The four net analysis methods take the same arguments, with mode only in this one, and
     * differ only in the task class; each wraps its task in a ProgressTask with the
     * zws_net_analyze message.
     */
    public void startNetAnalysisWithIndex(ZwsLayer layer, String flags, String rings, String crosses, boolean ignoreState, int mode, StatusCallback2 callback) {
        NetAnalyzeIndexTask netAnalyzeTask = new NetAnalyzeIndexTask(this, callback, layer, flags, rings, crosses, ignoreState, mode);
        add(new ProgressTask(this, netAnalyzeTask, R.string.zws_net_analyze));
    }

    public void startNetAnalysis(ZwsLayer layer, String flags, String rings, String crosses, boolean ignoreState, StatusCallback2 callback) {
        LayerFindDisconnectedCommand netAnalyzeTask = new LayerFindDisconnectedCommand(this, callback, layer, flags, rings, crosses, ignoreState);
        add(new ProgressTask(this, netAnalyzeTask, R.string.zws_net_analyze));
    }

    public void startNetAnalysisAlt(ZwsLayer layer, String flags, String rings, String crosses, boolean ignoreState, StatusCallback2 callback) {
        LayerFindLoopsTask netAnalyzeTask = new LayerFindLoopsTask(this, callback, layer, flags, rings, crosses, ignoreState);
        add(new ProgressTask(this, netAnalyzeTask, R.string.zws_net_analyze));
    }

    public void startNetAnalysisBatch(ZwsLayer layer, String flags, String rings, String crosses, boolean ignoreState, StatusCallback2 callback) {
        NetAnalyzeBatchTask netAnalyzeTask = new NetAnalyzeBatchTask(this, callback, layer, flags, rings, crosses, ignoreState);
        add(new ProgressTask(this, netAnalyzeTask, R.string.zws_net_analyze));
    }

    public void fetchCapabilities(final ZwsLayer layer, final DownloadCallback downloadListener) {
        // Offline, the capabilities come from OfflineModeHelper.readLayerInfo on the calling
        // thread, and downloadListener is answered before this method returns; online the answer
        // comes later from the queued request.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            // The three flags are filled by readLayerInfo and passed to onResult in index order.
            // codeField stays empty if nothing is read.
            boolean[] flags = new boolean[3];
            final StringHolder codeField = new StringHolder("");
            boolean result = OfflineModeHelper.readLayerInfo(layer.getLayerId(), flags, codeField);
            downloadListener.onResult(result, layer, flags[0], flags[1], flags[2], codeField.value);
        } else {
            GetLayerCapabilitiesRequest capabilityRequest = new GetLayerCapabilitiesRequest(this, downloadListener, layer);
            add(new ProgressTask(this, capabilityRequest, R.string.zws_capabilities));
        }
    }

    public void addRecord(MapPoint zwsLayer, LayerQuery layerQuery, FieldInfo fieldInfo, AddRecordCallback callback) {
        // Offline, adding a record is refused at once with onResult(false); only the online path
        // queues AddRecordRequest.
        if (OfflineModeHelper.isLayerAvailable(zwsLayer.getLayerId())) {
            callback.onResult(false);
        } else {
            AddRecordRequest elementAddRequest = new AddRecordRequest(this, callback, zwsLayer, layerQuery, fieldInfo);
            add(new ProgressTask(this, elementAddRequest, R.string.zws_adding_record));
        }
    }

    /**
     * No offline check here: the element info request is queued even for a layer OfflineModeHelper
     * has available.
     */
    public void fetchElementInfo(ZwsLayer zwsLayer, KmlPolygon kmlPolygon, ElementInfoCallback callback) {
        ElementInfoRequest elementInfoRequest = new ElementInfoRequest(this, callback, zwsLayer, kmlPolygon);
        add(new ProgressTask(this, elementInfoRequest, R.string.zws_fetching_element_info));
    }

    public void fetchElementDetails(MapPoint zwsLayer, String elementId, CompactGeometry geometry, UpdateShapeCallback callback) {
        // Offline, the shape update goes to OfflineModeHelper.updateLayerShape; online
        // UpdateShapeRequest is queued without a ProgressTask wrapper, unlike most requests here.
        if (OfflineModeHelper.isLayerAvailable(zwsLayer.getLayerId())) {
            OfflineModeHelper.updateLayerShape(zwsLayer, elementId, geometry, callback);
        } else {
            add(new UpdateShapeRequest(this, callback, zwsLayer, elementId, geometry));
        }
    }

    public void updateLocation(MapPoint mapPoint, Location originalLocation, Location newLocation, String elementId, boolean copy, Location location, MoveElementCallback callback) {
        // The two branches take the same values in different orders: the offline helper wants
        // elementId before the two locations and location before copy, while the task takes the
        // locations first; keep each order when editing.
        if (OfflineModeHelper.isLayerAvailable(mapPoint.getLayerId())) {
            OfflineModeHelper.updateLayerLocation(mapPoint, elementId, originalLocation, newLocation, location, copy, callback);
        } else {
            add(new LayerMoveElement(this, callback, mapPoint, originalLocation, newLocation, elementId, copy, location));
        }
    }

    /**
     * Queued directly with no offline check and no progress wrapper; device id, server URL and
     * layer name go straight to LayerLoadTask.
     */
    public void startLayerLoad(LayerLoadCallback callback, int deviceId, String serverUrl, String layerName) {
        add(new LayerLoadTask(this, callback, deviceId, serverUrl, layerName));
    }

    public void fetchMapFromServer(MapPoint zwsLayer, String mapId, ServerMapCallback callback) {
        ServerMapRequest mapRequest = new ServerMapRequest(this, callback, zwsLayer, mapId);
        add(new ProgressTask(this, mapRequest, R.string.zws_fetching_map_from_server));
    }

    /**
     * Queued unwrapped and without an offline check.
     */
    public void fetchMapLayer(MapPoint zwsLayer, OperationListener fetchListener) {
        add(new MapLayerRequest(this, fetchListener, zwsLayer));
    }

    public void fetchLayerLabels(MapPoint layer, CompletionListener callback) {
        // Passes isAutoCancel as true, which in fetchLayerLabelsOptional means the request is
        // queued without a ProgressTask.
        fetchLayerLabelsOptional(layer, true, callback);
    }

    public void fetchLayerLabelsOptional(MapPoint layerRequest, boolean isAutoCancel, CompletionListener callback) {
        BackgroundTask layerRequestTask = new GetLayerLabelsRequest(this, callback, layerRequest);
        // Only a false isAutoCancel wraps the request; the variable is typed BackgroundTask so
        // that either form can go to add.
        if (!isAutoCancel) {
            layerRequestTask = new ProgressTask(this, layerRequestTask, R.string.zws_fetching_layer_labels);
        }
        add(layerRequestTask);
    }

    public void fetchLayerList(MapPoint request, boolean withCapabilities, BatchResultCallback callback) {
        CapabilitiesRequest layerRequest;
        // withCapabilities picks CapabilitiesLayerListRequest instead of LayerListRequest; both
        // fit the CapabilitiesRequest variable and get the same zws_fetching_layer_list wrapper.
        if (withCapabilities) {
            layerRequest = new CapabilitiesLayerListRequest(this, callback, request);
        } else {
            layerRequest = new LayerListRequest(this, callback, request);
        }
        add(new ProgressTask(this, layerRequest, R.string.zws_fetching_layer_list));
    }

    public void fetchLayerThemes(MapPoint layerRequest, ResultCallback2 themesRequestListener) {
        // Same auto-cancel rule as fetchLayerLabels: true here means the themes request goes
        // unwrapped.
        fetchLayerThemesOptional(layerRequest, true, themesRequestListener);
    }

    public void fetchLayerThemesOptional(MapPoint layerRequest, boolean isAutoCancel, ResultCallback2 callback) {
        BackgroundTask themesRequest = new GetLayerThemesRequest(this, callback, layerRequest);
        if (!isAutoCancel) {
            themesRequest = new ProgressTask(this, themesRequest, R.string.zws_fetching_layer_themes);
        }
        add(themesRequest);
    }

    public void updateLayerInfo(MapPoint layer, String param1, String param2, int entityId, UpdateInfoCallback callback) {
        UpdateInfoRequest updateRequest = new UpdateInfoRequest(this, callback, layer, param1, param2, entityId);
        add(new ProgressTask(this, updateRequest, R.string.zws_update_info));
    }

    public void searchElements(MapPoint layer, String elementType, String searchText, QuickSearchCallback searchListener) {
        // Offline, the search is not done locally: the listener gets onResult(false, null, layer)
        // right away on the calling thread.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            searchListener.onResult(false, null, layer);
        } else {
            QuickSearchLayer searchRequest = new QuickSearchLayer(this, searchListener, layer, elementType, searchText);
            add(new ProgressTask(this, searchRequest, R.string.zws_searching));
        }
    }

    public void searchByLayer(MapPoint layer, LayerFieldsInfo fieldsInfo, boolean isQuickSearch, LayerSearchCallback callback) {
        // Same offline refusal as searchElements; online, fieldsInfo and isQuickSearch go on to
        // LayerSearchRequest.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            callback.onResult(false, null, layer);
        } else {
            LayerSearchRequest searchRequest = new LayerSearchRequest(this, callback, layer, fieldsInfo, isQuickSearch);
            add(new ProgressTask(this, searchRequest, R.string.zws_searching));
        }
    }

    /**
     * Returns false without calling the callback when params, layer or the params' system name is
     * null. Returns true once the change is saved offline or queued, which is not the same as the
     * server accepting it.
     */
    public boolean updateObject(MapPoint layer, ParamSet params, int modeNum, ObjectEditCallback callback) {
        if (params == null) {
            return false;
        }
        if (layer == null) {
            return false;
        }
        // The system name is read before branching and is the key the offline path reports back.
        String newKey = params.getSysName();
        if (newKey == null) {
            return false;
        }
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            // The callback goes to saveLayerChanges and is then also called directly with true and
            // the system name.
            OfflineModeHelper.saveLayerChanges(layer, params, modeNum, callback);
            callback.onResult(true, newKey);
        } else {
            ObjectEditTask updateRequest = new ObjectEditTask(this, callback, layer, params, modeNum);
            add(new ProgressTask(this, updateRequest, R.string.zws_update_info));
        }
        // true also comes back when add refuses the task because runFlag is off or the id is
        // already recorded.
        return true;
    }

    public boolean uploadBytes(MapPoint target, byte[] data, String info, Callback callback) {
        // Only target and info are checked; data goes to BytesUploadTask as given.
        if ((target == null) || StringUtils.isEmpty(info)) {
            return false;
        }
        // Credentials come from AuthHelper.getAuth(target) when the task is built, not when it
        // runs.
        BasicAuth loginPassword = AuthHelper.getAuth(target);
        add(new BytesUploadTask(this, callback, target, data, info, loginPassword));
        return true;
    }

    public boolean uploadFile(MapPoint target, String file, Uri uri, String serverUrl, int maxImageSize, UploadCallback callback) {
        if (target == null) {
            return false;
        }
        // Rejected when StringUtils.isEmpty(file, serverUrl) holds, before any credentials are
        // looked up.
        if (StringUtils.isEmpty(file, serverUrl)) {
            return false;
        }
        BasicAuth authentication = AuthHelper.getAuth(target);
        // isImage is fixed to false here; uploadFileWithFlag does the same thing but lets the
        // caller choose the flag.
        add(new FileUploadTask(this, callback, target, file, uri, serverUrl, authentication, maxImageSize, false));
        return true;
    }

    public boolean uploadFileWithFlag(MapPoint target, String file, Uri uri, String serverUrl, int maxImageSize, boolean isImage, UploadCallback callback) {
        if ((target == null) || StringUtils.isEmpty(file, serverUrl)) {
            return false;
        }
        BasicAuth authentication = AuthHelper.getAuth(target);
        add(new FileUploadTask(this, callback, target, file, uri, serverUrl, authentication, maxImageSize, isImage));
        return true;
    }

    public boolean sendJson(MapPoint zwsLayer, JsonObject json, OnEventListener callback) {
        if (zwsLayer == null) {
            return false;
        }
        // Building ZoneMapUploadTask can throw JSONException; in that case false is returned and
        // nothing is queued.
        try {
            add(new ZoneMapUploadTask(this, callback, zwsLayer, json));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The UploadTask is built from the scheduler alone, with no callback or layer.
     */
    public void loadPendingTasks() {
        add(new UploadTask(this));
    }

    public void checkPermission(MapPoint zwsLayer, RouteBuffer changes, TransactionListener transactionListener) {
        // Offline, the changes go to OfflineModeHelper.removeLayer; online they are queued in a
        // BatchEditLayerTask.
        if (OfflineModeHelper.isLayerAvailable(zwsLayer.getLayerId())) {
            OfflineModeHelper.removeLayer(zwsLayer, changes, transactionListener);
        } else {
            add(new BatchEditLayerTask(this, transactionListener, zwsLayer, changes));
        }
    }


    @Override
    public void cleanupTask(BackgroundTask backgroundTask, String statusText) {
        synchronized (lock) {
            // The stored task, found by id, is taken out of its worker's queue, not the argument;
            // if no task with that id is recorded, no queue is touched and nothing is logged.
            BackgroundTask task = runningTasks.get(backgroundTask.id);
            runningTasks.remove(backgroundTask.id);
            if (task != null) {
                getQueue(task.workerId).remove(task);
                if (LCTX.isLoggable()) {
                    LCTX.log("Stop loading task with reason: " + statusText + "\nfor " + task);
                }
            }
        }
    }

    /**
     * Checks that a server accepts the address and credentials of the endpoint (the single-server
     * login); the callback gets the endpoint back.
     */
    public void execute(MapPoint server, LoginCallback callback) {
        add(new ProgressTask(this, new AuthCheckTask(this, callback, server), R.string.zws_checking_login));
    }

    /**
     * Queued unwrapped; the false flag is passed to LayerInfoRequest unchanged.
     */
    public void fetchLayerInfo(MapPoint mapPoint, LayerInfoCallback infoRequestCallback) {
        add(new LayerInfoRequest(this, infoRequestCallback, mapPoint, false));
    }

    public void addLocationPoint(MapPoint layer, Location location, double scale, ItemInfo symbolInfo, Location gpsLocation, boolean isUpdate, AddSymbolCallback callback) {
        // Offline, the single location becomes a one-element list for createLayerAsync and
        // isUpdate is not passed on; online LayerAddSymbolOperation receives both.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            OfflineModeHelper.createLayerAsync(layer, Arrays.asList(location), scale, symbolInfo, gpsLocation, callback);
        } else {
            add(new LayerAddSymbolOperation(this, callback, layer, location, scale, symbolInfo, gpsLocation, isUpdate));
        }
    }

    public void addLocationPath(MapPoint layer, List<Location> points, double scale, ItemInfo symbolInfo, boolean isUpdate, AddSymbolCallback callback) {
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            // The offline path passes null where addLocationPoint supplies a GPS location, and
            // isUpdate is dropped.
            OfflineModeHelper.createLayerAsync(layer, points, scale, symbolInfo, null, callback);
        } else {
            // An exact, case-sensitive match on "Line" picks AddPolylineLayer; any other graph
            // type, null included, gives AreaTask. symbolInfo must be non-null on this path.
            if ("Line".equals(symbolInfo.getGraphType())) {
                // Arrays.asList(points) wraps the whole list as one element, so a path of 3
                // locations reaches the task as a list holding one 3-item list.
                add(new AddPolylineLayer(this, callback, layer, Arrays.asList(points), scale, symbolInfo, isUpdate));
            } else {
                add(new AreaTask(this, callback, layer, Arrays.asList(points), scale, symbolInfo, isUpdate));
            }
        }
    }

    /**
     * Queued unwrapped, with no checks on field or fileName.
     */
    public void fetchByString(FormField field, String fileName, BooleanCallback callback) {
        add(new DeleteLayerFieldItem(this, callback, field, fileName));
    }

    public boolean fetchByTwoStrings(MapPoint layer, String elementId, String uploadUrl, ItemListener callback) {
        // Rejected with false when layer is null or StringUtils.isEmpty(elementId, uploadUrl)
        // holds; as in the upload methods, credentials are looked up from the layer before
        // queueing.
        if ((layer == null) || StringUtils.isEmpty(elementId, uploadUrl)) {
            return false;
        }
        BasicAuth authentication = AuthHelper.getAuth(layer);
        add(new UploadTask2(this, callback, layer, elementId, uploadUrl, authentication));
        return true;
    }

    public void fetchStringData(MapPoint layer, String elementId, LayerDeleteListener deleteListener) {
        // Offline, the delete runs through OfflineModeHelper.deleteLayer; online,
        // LayerDeleteElement is queued unwrapped.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            OfflineModeHelper.deleteLayer(layer, elementId, deleteListener);
        } else {
            add(new LayerDeleteElement(this, deleteListener, layer, elementId));
        }
    }

    public void fetchStringDataAlt(MapPoint layer, String elementId, LayerDeleteListener deleteListener) {
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            // Offline, the delete check fails at once and echoes the element id back.
            deleteListener.onResult(false, elementId);
        } else {
            add(new DeleteCheckRequest(this, deleteListener, layer, elementId));
        }
    }

    /**
     * quiet goes to VersionCheckTask unchanged, and no offline check applies.
     */
    public void setFlag(boolean quiet, VersionCallback callback) {
        add(new VersionCheckTask(this, callback, quiet));
    }

    /**
     * BlobListRequest is queued unwrapped and built from the form field alone.
     */
    public void loadPc(FormField config, BlobItemsCallback callback) {
        add(new BlobListRequest(this, callback, config));
    }

    /**
     * fetchOfflineAreas and fetchOfflineAreasList share the zws_offline_areas message but use
     * different tasks; only this one takes a template id.
     */
    public void fetchOfflineAreas(ZwsLayer layer, String templateId, OfflineAreaCallback callback) {
        GetLayerOfflineAreaRequest areaRequest = new GetLayerOfflineAreaRequest(this, callback, layer, templateId);
        add(new ProgressTask(this, areaRequest, R.string.zws_offline_areas));
    }

    public void fetchOfflineAreasList(ZwsLayer layerObj, OfflineAreasListener callback) {
        OfflineAreasTask task = new OfflineAreasTask(this, callback, layerObj);
        add(new ProgressTask(this, task, R.string.zws_offline_areas));
    }

    public void fetchOfflineTemplates(ZwsLayer layerObj, ResultCallback9 callback) {
        GetLayerOfflineTemplatesRequest templatesRequest = new GetLayerOfflineTemplatesRequest(this, callback, layerObj);
        add(new ProgressTask(this, templatesRequest, R.string.zws_offline_templates));
    }

    public void searchTemplates(ZwsLayer layer, SearchTemplatesCallback listener) {
        // Offline, the listener is answered at once on the calling thread with true, the layer,
        // null, true and the code field filled by readLayerInfo.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            boolean[] flags = new boolean[3];
            final StringHolder codeField = new StringHolder("");
            OfflineModeHelper.readLayerInfo(layer.getLayerId(), flags, codeField);
            listener.onResult(true, layer, null, true, codeField.value);
        } else {
            SearchTemplatesRequest task = new SearchTemplatesRequest(this, listener, layer);
            add(new ProgressTask(this, task, R.string.zws_search_templates));
        }
    }

    /**
     * The task's constructor takes the layer before the route points, unlike this method's
     * parameter order.
     */
    public void fetchAlongRoute(Location[] routePoints, double bufferWidth, MapPoint mapp, int flags, HeaderBlockSink callback) {
        add(new LocationBatchTask(this, callback, mapp, routePoints, bufferWidth, flags));
    }

    public void fetchWithCheck(FormField label, ImageCallback callback) {
        // A null label or an empty resolved URL queues nothing, so the callback is never called.
        if ((label != null) && StringUtils.isNotEmpty(label.getResolvedUrl())) {
            add(new ImageRequest(this, callback, label));
        }
    }

    @Override
    public void recycleTasks() {
        // Clears every id from runningTasks under lock, so ids cleared this way can be added
        // again; worker queues are not touched here.
        synchronized (lock) {
            while (runningTasks.size() > 0) {
                runningTasks.clear();
            }
        }
    }

    public void fetchWithString(FormField field, String fileName, ImageCallback imageRequestListener) {
        // An empty fileName means nothing is queued and the callback never runs.
        if (StringUtils.isNotEmpty(fileName)) {
            add(new ImageRequest(this, imageRequestListener, field, fileName));
        }
    }

    /**
     * Queued unwrapped, with no offline check.
     */
    public void fetchItem(MapPoint zwsLayer, FetchCallback callback) {
        add(new FetchTypesTask(this, callback, zwsLayer));
    }

    public void fetchByBounds(double x, double y, double scale, MapPoint layer, int flags, ElementsCallback callback) {
        // Offline, the lookup by x and y goes to locateElementsAt; online, SelectByXYRequest is
        // built from x and y, a different constructor from the Location one fetchNearby uses.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            OfflineModeHelper.locateElementsAt(layer, x, y, scale, flags, callback);
        } else {
            add(new SelectByXYRequest(this, callback, layer, x, y, scale, flags));
        }
    }

    public void fetchNearby(Location location, double scale, MapPoint layer, int flags, ElementsCallback listener) {
        // Same flow as fetchByBounds but with a Location; offline it uses findElementsAt instead.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            OfflineModeHelper.findElementsAt(layer, location, scale, flags, listener);
        } else {
            add(new SelectByXYRequest(this, listener, layer, location, scale, flags));
        }
    }

    public void fetchWithParams(String elementId, MapPoint layer, int flags, HashMap<String, String> typePairs, ElementsCallback callback) {
        // The offline lookup ignores typePairs; only the online ElementQueryTask receives them.
        if (OfflineModeHelper.isLayerAvailable(layer.getLayerId())) {
            OfflineModeHelper.fetchElement(layer, elementId, flags, callback);
        } else {
            ElementQueryTask request = new ElementQueryTask(this, callback, layer, elementId, flags, typePairs);
            add(new ProgressTask(this, request, R.string.zws_fetching_element_info));
        }
    }

    /**
     * No offline check; LayerBoundsRequest is always queued unwrapped.
     */
    public void fetchSingle(ZwsLayer layer, LayerBoundsCallback callback) {
        add(new LayerBoundsRequest(this, callback, layer));
    }

    public void fetchInRegion(MapPoint layer, double latitude, double longitude, double scale, double tolerance, double maxCount, ElementsCallback callback) {
        // RegionRequest takes the layer last, after latitude, longitude, scale, tolerance and
        // maxCount.
        add(new RegionRequest(this, callback, latitude, longitude, scale, tolerance, maxCount, layer));
    }

    public void fetchSelection(MapPoint zwsLayer, int modeImageWidth, int modeImageHeight, ResultListener2 callback) {
        // Offline, OfflineModeHelper.listLayers answers from the layer alone; the image width and
        // height are used only by the online LayerTypesRequest.
        if (OfflineModeHelper.isLayerAvailable(zwsLayer.getLayerId())) {
            OfflineModeHelper.listLayers(zwsLayer, callback);
        } else {
            add(new LayerTypesRequest(this, callback, zwsLayer, modeImageWidth, modeImageHeight));
        }
    }
}
