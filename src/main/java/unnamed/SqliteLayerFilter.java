/*
 * Layer predicate that accepts only non-null layers whose layerType equals
 * LayerDescription.SQLITE; a null layer gives false.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;

/**
 * Accepts tile database layers (LayerDescription.SQLITE).
 */
public class SqliteLayerFilter implements LayerFilter {
    @Override
    public boolean accept(/*nullable*/LayerDescription layer) {
        return layer != null && layer.layerType == LayerDescription.SQLITE;
    }
}
