package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Loads the stored description of the tracking layer (the layer that positions are sent to) off
 * the main thread and hands it to the callback; the device id, server address and layer name it
 * was started for are kept for the log.
 */
public class LayerLoadTask extends NetworkTask {
    public final LayerLoadCallback callback;
    public final int deviceId;
    public final String serverUrl;
    public final String layerName;
    public LayerDescription layer;

    public LayerLoadTask(ApiContext owner, LayerLoadCallback callback, int deviceId, String serverUrl, String layerName) {
        super(owner, null);
        this.callback = callback;
        this.deviceId = deviceId;
        this.serverUrl = serverUrl;
        this.layerName = layerName;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null && success) {
            callback.onLayerLoaded(layer);
        }
    }

    @Override
    public boolean isSuccess() {
        return layer != null;
    }

    @Override
    public void run() {
        try {
            layer = AppPreferences2.getLayerDescription();
        } catch (Exception e) {
            LCTX.error("Tracking layer " + layerName + " at " + serverUrl + " not loaded", e);
            exception = e;
        }
        owner.onTaskFinished(this, isSuccess());
    }
}
