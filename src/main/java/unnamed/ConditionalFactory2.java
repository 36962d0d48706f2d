/*
 * Creates a SupportedFeature only when SupportedFeature.isAvailable() returns true and returns
 * null otherwise; the marker constructor just delegates to the no-argument one.
 */
package unnamed;

public final class ConditionalFactory2 {
   public ConditionalFactory2() {
   }

   @Nullable
   public final SupportedFeature createIfSupported() {
      return this.isSupported() ? new SupportedFeature(null) : null;
   }

   public final boolean isSupported() {
      return SupportedFeature.isAvailable();
   }

   public ConditionalFactory2(DefaultConstructorMarker $constructor_marker) {
      this();
   }
}
