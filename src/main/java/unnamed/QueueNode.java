package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.core.MapTreeNode;

public class QueueNode extends PooledMapOverlay<QueueNode> {
   public QueueNode(Queue<QueueNode> pool) {
      super(pool);
   }

   @Override
   public final void visit(MapTreeNode node) {
      // A node outside the region gives its tiles back
      if (!region.intersects(node)) {
         node.releaseTiles(target, context);
         return;
      }

      // Inside the region, nodes are refreshed and their children visited only when useSecond is
      // set.
      if (!useSecond) {
         return;
      }

      node.collectLayers(layers, context, region, false, null);
      node.update(region.level, target, context);
      visitChildren(node);
   }
}
