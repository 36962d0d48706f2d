package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.core.MapTreeNode;

public class QueueNode extends PooledMapOverlay<QueueNode> {
   public QueueNode(Queue<QueueNode> pool) {
      super(pool);
   }

   @Override
   public final void processNode(MapTreeNode node) {
      // A node outside the region gives its tiles back
      if (!viewState.intersectsLayer(node)) {
         node.releaseTiles(pendingUpdates, stoppedItems);
         return;
      }

      // Inside the region, nodes are refreshed and their children visited only once the zoom has
      // reached its target.
      if (!atTargetZoom) {
         return;
      }

      node.collectLayers(startedItems, stoppedItems, viewState, false, null);
      node.update(viewState.mapRect, pendingUpdates, stoppedItems);
      forEachChild(node);
   }
}
