/*
 * Static entry points for coroutine builders. async, launch, withContext and runWithContext
 * forward their arguments unchanged to CoroutineBuilders, and runBlocking forwards to
 * BlockingCoroutines. The class holds no state, so every result, scheduling choice and suspension
 * comes from those targets. The Defaults variants also pass the mask and marker through untouched.
 */
package unnamed;

public final class CoroutineBuildersKt {
   /**
    * Returns a Deferred for the block's result of type T; the block receives the new scope and a
    * continuation.
    */
   @NotNull
   public static final <T> Deferred<T> async(@NotNull CoroutineScope scope, @NotNull ContextChain context, @NotNull CoroutineStart start, @NotNull BinaryFunction<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
      return CoroutineBuilders.async(scope, context, start, block);
   }

   // Variant taking a bitmask of defaulted arguments
   public static Deferred asyncDefaults(CoroutineScope scope, ContextChain context, CoroutineStart start, BinaryFunction block, int mask, Object marker) {
      return CoroutineBuilders.asyncDefaults(scope, context, start, block, mask, marker);
   }

   /**
    * Takes a trailing Continuation and returns Object rather than T, which is how a suspending
    * function looks when called from Java; the value comes straight from
    * CoroutineBuilders.runWithContext.
    */
   @Nullable2
   public static final <T> Object runWithContext(@NotNull CoroutineDispatcher context, @NotNull BinaryFunction<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
      return CoroutineBuilders.runWithContext(context, block, continuation);
   }

   /**
    * Like async, but the block yields UnitValue and the caller gets a Job instead of a Deferred,
    * so no result value comes back.
    */
   @NotNull
   public static final Job launch(@NotNull CoroutineScope scope, @NotNull ContextChain context, @NotNull CoroutineStart start, @NotNull BinaryFunction<? super CoroutineScope, ? super Continuation<? super UnitValue>, ? extends Object> block) {
      return CoroutineBuilders.launch(scope, context, start, block);
   }

   // Variant taking a bitmask of defaulted arguments
   public static Job launchDefaults(CoroutineScope scope, ContextChain context, CoroutineStart start, BinaryFunction block, int mask, Object marker) {
      return CoroutineBuilders.launchDefaults(scope, context, start, block, mask, marker);
   }

   /**
    * Returns the block's result directly as T instead of through a continuation, and declares
    * InterruptedException, which propagates from BlockingCoroutines.runBlocking.
    */
   public static final <T> T runBlocking(@NotNull ContextChain context, @NotNull BinaryFunction<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
      return BlockingCoroutines.runBlocking(context, block);
   }

   // Variant taking a bitmask of defaulted arguments
   public static Object runBlockingDefaults(ContextChain context, BinaryFunction block, int mask, Object marker) throws InterruptedException {
      return BlockingCoroutines.runBlockingDefaults(context, block, mask, marker);
   }

   /**
    * Has the same suspending shape as runWithContext, but takes a ContextChain instead of a
    * CoroutineDispatcher.
    */
   @Nullable2
   public static final <T> Object withContext(@NotNull ContextChain context, @NotNull BinaryFunction<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
      return CoroutineBuilders.withContext(context, block, continuation);
   }
}
