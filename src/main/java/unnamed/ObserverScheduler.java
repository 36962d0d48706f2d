package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Accepts tile server layers (LayerDescription.URL).
 */
public class ObserverScheduler implements LayerFilter {
    @Override
    public boolean accept(/*nullable*/LayerDescription layer) {
        return layer != null && layer.layerType == LayerDescription.URL;
    }
}
