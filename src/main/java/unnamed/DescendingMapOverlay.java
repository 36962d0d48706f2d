package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.core.MapTreeNode;

/**
 * Zoom event for a zoom that does not grow (zoom out): the view takes in more of the map at every
 * step, so the nodes in view are refreshed at each step, not only at the target zoom.
 */
public class DescendingMapOverlay extends PooledMapOverlay<DescendingMapOverlay> {

    public DescendingMapOverlay(Queue<DescendingMapOverlay> pool) {
        super(pool);
    }

    @Override
    public final void processNode(MapTreeNode node) {
        // A node outside the region gives its tiles back
        if (!viewState.intersectsLayer(node)) {
            node.releaseTiles(pendingUpdates, stoppedItems);
            return;
        }

        node.collectLayers(startedItems, stoppedItems, viewState, false, null);
        node.update(viewState.mapRect, pendingUpdates, stoppedItems);
        forEachChild(node);
    }
}
