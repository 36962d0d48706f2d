package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * A tile layer: its tiles come from the renderer (a MapRenderer2 over a cache, a server or a tile
 * database) and are composed by the tile tree in layer order.
 */
public interface LayerSource extends MapLayer2 {

    /** The renderer that loads this layer's tiles; created once per layer. */
    MapRenderer2 getActiveRenderer();

    LayerDescription getLayerDescription();

    float getOpacity();

    void setOpacity(float opacity);

    /** Asks the renderer for the tiles of frame (fractions of the world) ahead of drawing. */
    void loadTiles(RectD frame);

    /** A layer whose tiles never change while it is shown. */
    boolean isFixed();

    /** Version of the layer's content; a new one makes its stored tiles stale. */
    int getGeneration();

    void setGeneration(int generation);

    /** Seconds between checks of the layer's source for changes; 0 for none. */
    int getUpdateInterval();

    /** A layer that came with a map of a map server. */
    boolean isServerLayer();

    /** Stops the renderer and any work the layer started. */
    void dispose();
}
