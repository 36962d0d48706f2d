/*
 * Holds one empty static method whose only role is carrying @ExperimentalAnnotation.
 */
package unnamed;

public final class ExperimentalMarkers {
   @ExperimentalAnnotation
   public static void marker() {
   }
}
