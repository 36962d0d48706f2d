/*
 * Holds one empty static method; calling it does nothing.
 */
package unnamed;

public final class VersionedNoOps {
   @ExperimentalApi
   @SinceVersion(
      version = "1.9"
   )
   public static void noOp() {
   }
}
