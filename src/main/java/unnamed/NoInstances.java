/*
 * Class with no state. It has only a no-argument constructor and a marker constructor that
 * delegates to it.
 */
package unnamed;

public final class NoInstances {
   public NoInstances() {
   }

   public NoInstances(DefaultConstructorMarker marker) {
      this();
   }
}
