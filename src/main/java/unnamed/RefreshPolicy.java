/*
 * Accepts or rejects a layer by looking only at its type.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Accepts ZWS tracking layers (LayerDescription.ZWS_TRACKING).
 */
public class RefreshPolicy implements LayerFilter {
    @Override
    public boolean accept(/*nullable*/LayerDescription layer) {
        // A null layer is rejected before its type is read.
        return layer != null && layer.layerType == LayerDescription.ZWS_TRACKING;
    }
}
