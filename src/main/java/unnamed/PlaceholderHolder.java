/*
 * Empty class with a no-argument constructor and a marker-taking overload that delegates to it.
 */
package unnamed;

public final class PlaceholderHolder {
   public PlaceholderHolder() {
   }

   public PlaceholderHolder(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
