/*
 * Accepts only a non-null file layer that is not a server layer and whose id starts with neither
 * the KML POI prefix nor the KML tracking prefix.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

public class LocalLayerFilter implements LayerFilter {
    @Override
    public boolean accept(/*nullable*/LayerDescription layer) {
        return layer != null && layer.isFile() && !layer.layerId.startsWith("KML-POI-") && !layer.layerId.startsWith("KML-ZWS-TRAKING-") && !layer.serverLayer;
    }
}
