package unnamed;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Tile layer built from a stored LayerDescription. The renderer is made once by createTileLoader
 * and kept for the layer's life.
 */
public abstract class MapLayer extends BaseMapLayer implements LayerSource {

    public final LayerDescription layerDescription;
    public float opacity = 1.0f;
    public MapRenderer2 renderer;

    public MapLayer(LayerDescription description, int layerOrder) {
        this.layerDescription = description;
        setStatus(layerOrder);
    }

    /**
     * Makes the renderer for this layer's tiles. A layer without a source of its own draws
     * nothing.
     */
    public MapRenderer2 createTileLoader() {
        return MapRenderer2.DEFAULT;
    }

    public boolean isTileLayer() {
        return false;
    }

    @Override
    public synchronized MapRenderer2 getActiveRenderer() {
        if (renderer == null) {
            renderer = createTileLoader();
            if (renderer == null) {
                renderer = MapRenderer2.DEFAULT;
            }
        }
        return renderer;
    }

    @Override
    public LayerDescription getLayerDescription() {
        return layerDescription;
    }

    @Override
    public String getLayerId() {
        return layerDescription.layerId;
    }

    @Override
    public String getName() {
        return layerDescription.layerName;
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Tiles of a plain tile layer are requested by the tile tree as it is drawn, so there is
     * nothing to load ahead.
     */
    @Override
    public void loadTiles(RectD frame) {
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public int getGeneration() {
        return layerDescription.generation;
    }

    /**
     * A new generation drops the stored tiles, so they are loaded again, and is saved with the
     * layer.
     */
    @Override
    public void setGeneration(int generation) {
        if (generation != layerDescription.generation) {
            getActiveRenderer().clear();
            layerDescription.generation = generation;
            layerDescription.save();
        }
    }

    /** A plain tile layer is not checked for changes. */
    @Override
    public int getUpdateInterval() {
        return 0;
    }

    @Override
    public boolean isServerLayer() {
        return layerDescription.serverLayer;
    }

    @Override
    public void onResume() {
        getActiveRenderer().onResume();
    }

    @Override
    public synchronized void dispose() {
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
    }

    @Override
    public RectD getExtent(boolean load) {
        return getActiveRenderer().getBounds(load);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getLayerId() + "]";
    }
}
