package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Receives the stored tracking layer loaded when the upload thread starts and makes it the
 * thread's upload target.
 */
public class LayerLoadCallback {
    public final LocationUpdateThread thread;

    public LayerLoadCallback(LocationUpdateThread thread) {
        this.thread = thread;
    }

    public void onLayerLoaded(LayerDescription layer) {
        if (layer != null) {
            thread.setLayer(layer);
        }
    }
}
