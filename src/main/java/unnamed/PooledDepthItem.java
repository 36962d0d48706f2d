package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * Viewport-changed event: the tree is fitted to the view. Nodes outside it give their tiles back,
 * nodes in it are split or merged for the zoom and get the tiles they lack.
 */
public final class PooledDepthItem extends AbstractMapHandler {

    public final Queue<PooledDepthItem> pool;

    public PooledDepthItem(Queue<PooledDepthItem> pool) {
        this.pool = pool;
    }

    /**
     * Must be called before update to capture the view state at the current zoom.
     */
    public final void reset() {
        viewState = MapViewState.obtainAtCurrentZoom();
    }

    @Override
    public MapViewState update() {
        try {
            super.update();
            ZuluMobileApp.MC.getMapView().setViewState(viewState);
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
        node.collectLayers(startedItems, stoppedItems, viewState, false, null);
        node.update(viewState.mapRect, pendingUpdates, stoppedItems);
        forEachChild(node);
    }

    public final void recycle() {
        viewState = null;
        startedItems.clear();
        BitmapPool.release(pendingUpdates);
        pool.offer(this);
    }
}
