/*
 * Static Job helpers: a no-op, a deprecated plus that keeps only its right operand, a
 * compatibility cancel, bridges that fill in omitted default arguments from a bitmask, and
 * coroutine-context operations passed to CoroutineFacadeImpl with the job seen as one context
 * element.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobKt {
   @DelicateApi
   public static void noOp() {
   }

   @KotlinDeprecated(
      message = "Operator '+' on two Job objects is meaningless. Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. The job to the right of `+` just replaces the job the left of `+`.",
      level = DeprecationLevel.ERROR
   )
   @NotNull
   public static Job plusJob(@NotNull Job $this$plus, @NotNull Job other) {
      // The left job is discarded; a + b yields b.
      return other;
   }

   @KotlinDeprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
   )
   public static void cancelCompat(Job $this$cancel) {
      // Cancels without a cause by passing null.
      $this$cancel.cancel(null);
   }

   /**
    * Bit 1 of mask means the caller left out cause, which then becomes null; e.g. mask 1 with
    * cause e calls cancel(null), while mask 0 calls cancel(e). A non-null superMarker marks a
    * super call, which is refused.
    */
   public static void cancelWithDefaults(Job job, CancellationException cause, int mask, Object superMarker) {
      if (superMarker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
      } else {
         if ((mask & 1) != 0) {
            cause = null;
         }

         job.cancel(cause);
      }
   }

   /**
    * Bit 1 of mask resets onCancelling to false and bit 2 sets invokeImmediately to true; e.g.
    * mask 3 with (true, false) calls invokeOnCompletion(false, true, handler), while mask 0 keeps
    * the values passed in.
    */
   public static DisposableHandle invokeOnCompletionWithDefaults(Job job, boolean onCancelling, boolean invokeImmediately, Function1 handler, int mask, Object superMarker) {
      if (superMarker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
      } else {
         if ((mask & 1) != 0) {
            onCancelling = false;
         }

         if ((mask & 2) != 0) {
            invokeImmediately = true;
         }

         return job.invokeOnCompletion(onCancelling, invokeImmediately, handler);
      }
   }

   /**
    * Same bit-1 rule as cancelWithDefaults, but it calls cancelWithCause and returns its boolean.
    */
   public static boolean cancelWithCauseDefault(Job job, Throwable cause, int mask, Object superMarker) {
      if (superMarker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
      } else {
         if ((mask & 1) != 0) {
            cause = null;
         }

         return job.cancelWithCause(cause);
      }
   }

   @Nullable2
   public static <E extends Action> E getElement(@NotNull Job $this$get, @NotNull CoroutineKey<E> key) {
      // Looks the key up with the job treated as a one-element context.
      return CoroutineFacadeImpl.get((Job)$this$get, key);
   }

   public static <R> R foldContext(@NotNull Job $this$fold, R initial, @NotNull FoldFunction<? super R, ? super Action, ? extends R> operation) {
      // Folds over the job as a one-element context, starting from initial.
      return CoroutineFacadeImpl.fold((Job)$this$fold, initial, operation);
   }

   @NotNull
   public static CoroutineContext minusKey(@NotNull Job $this$minusKey, @NotNull CoroutineKey<?> key) {
      // Removes the key from the job seen as a context.
      return CoroutineFacadeImpl.minusKey((Job)$this$minusKey, key);
   }

   @NotNull
   public static CoroutineContext plusContext(@NotNull Job $this$plus, @NotNull CoroutineContext context) {
      // Combines the job with another context through the facade, not through the deprecated
      // job-plus-job rule above.
      return CoroutineFacadeImpl.plus((Job)$this$plus, context);
   }
}
