package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * Layers-changed event: the tiles of one layer (or of every layer when the id is null) are loaded
 * again for the nodes in view, whether or not a node already holds them.
 */
public final class PooledTile extends AbstractMapHandler {

    public final Queue<PooledTile> pool;
    public String layerId;

    public PooledTile(Queue<PooledTile> pool) {
        this.pool = pool;
    }

    /**
     * Must be called before update to capture the view state at the current zoom.
     */
    public final void init(String layerId) {
        this.layerId = layerId;
        viewState = MapViewState.obtainAtCurrentZoom();
    }

    @Override
    public MapViewState update() {
        try {
            super.update();
            ru.com.fendania.zulumobile.ZuluMobileApp.MC.getMapView().setViewState(viewState);
            return viewState;
        } finally {
            recycle();
        }
    }

    @Override
    public void processNode(MapTreeNode node) {
        if (!viewState.intersectsLayer(node)) {
            node.releaseTiles(pendingUpdates, stoppedItems);
            return;
        }
        node.collectLayers(startedItems, stoppedItems, viewState, true, layerId);
        node.update(viewState.mapRect, pendingUpdates, stoppedItems);
        forEachChild(node);
    }

    public final void recycle() {
        viewState = null;
        layerId = null;
        startedItems.clear();
        BitmapPool.release(pendingUpdates);
        pool.offer(this);
    }
}
