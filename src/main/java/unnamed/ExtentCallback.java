package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Stores the extent the server gave for a ZWS layer and releases anyone waiting for it.
 */
public class ExtentCallback implements LayerBoundsCallback {
    public final ZwsLayer layer;

    public ExtentCallback(ZwsLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onLayerBounds(boolean success, RectD bounds) {
        if (success && bounds != null) {
            ZwsLayer.setExtent(layer, bounds);
        }
        if (layer.extentLatch != null) {
            layer.extentLatch.countDown();
        }
    }
}
