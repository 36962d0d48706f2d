/*
 * One shared zero-length Continuation array, so callers needing an empty one need not allocate.
 */
package unnamed;

public final class ContinuationArrays {
   @NotNull
   @DefaultImplMarker
   public static final Continuation<UnitValue>[] EMPTY_CONTINUATIONS = new Continuation[0];
}
