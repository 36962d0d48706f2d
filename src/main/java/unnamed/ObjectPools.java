package unnamed;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;

/**
 * Access to the tile caches of one map layer by its id, for code that changed the layer's data:
 * the cached tiles are dropped and the visible tiles of the layer are loaded again (a
 * layers-changed event of the map's LayerScheduler).
 */
public final class ObjectPools {

    private ObjectPools() {
    }

    public static LayerCache forLayer(String layerId) {
        return new LayerCache(layerId);
    }

    /**
     * The tile cache (online tiles) and tile store (offline tiles) of a layer: both are the
     * layer's active tile renderer.
     */
    public static final class LayerCache {
        public final String layerId;

        public LayerCache(String layerId) {
            this.layerId = layerId;
        }

        public LayerCache getCache() {
            return this;
        }

        public LayerCache getStore() {
            return this;
        }

        /** Drops the cached tiles of the layer and loads the visible ones again. */
        public void clear() {
            try {
                TileMapLayers map = ZuluMobileApp.MC.requireMap();
                synchronized (map.lock) {
                    for (LayerSource layer : map.tileLayers) {
                        if (layerId != null && layerId.equals(layer.getLayerId())) {
                            layer.getActiveRenderer().clear();
                        }
                    }
                }
            } catch (MapController.MapNotInstantiatedException ignored) {
                // no map: nothing is cached
            }
            refresh();
        }

        /** Same as clear: the stored tiles are no longer valid. */
        public void invalidate() {
            clear();
        }

        /** Loads the visible tiles of the layer again. */
        public void refresh() {
            LayerScheduler.obtainTile(layerId).post();
            ZuluMobileApp.MC.requestRedraw();
        }
    }
}
