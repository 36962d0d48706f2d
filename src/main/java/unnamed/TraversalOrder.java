/*
 * Two traversal directions, top-down and bottom-up; all returns a new array of both each time it
 * is called.
 */
package unnamed;

public enum TraversalOrder {
   TOP_DOWN,
   BOTTOM_UP;


   private TraversalOrder() {
   }

   public static final TraversalOrder[] all() {
      return new TraversalOrder[]{TOP_DOWN, BOTTOM_UP};
   }
}
