package unnamed;

import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Receives the extent of a layer in map units.
 */
public interface LayerBoundsCallback {
    void onLayerBounds(boolean success, RectD bounds);
}
