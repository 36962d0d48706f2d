/*
 * A layer filter that rejects null and passes only layers whose layerType equals
 * LayerDescription.WMS.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Accepts WMS layers (LayerDescription.WMS).
 */
public class WatcherHolder implements LayerFilter {
    @Override
    public boolean accept(/*nullable*/LayerDescription layer) {
        return layer != null && layer.layerType == LayerDescription.WMS;
    }
}
