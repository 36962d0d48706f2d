/*
 * Runs a block inside a synchronized section on the given object and returns its result; the
 * monitor is released even when the block throws.
 */
package unnamed;

public final class LockUtils {
   @ExperimentalAnnotation
   public static void noop() {
   }

   @ExperimentalAnnotation
   public static final <R> R runLocked(@NotNull Object lock, @NotNull Function0<? extends R> block) {
      R result;
      try {
         synchronized (lock) {
            try {
               result = block.invoke();
            } finally {
               InlineMarker.finallyStart(1);
            }
         }
      } finally {
         InlineMarker.finallyEnd(1);
      }

      return result;
   }
}
