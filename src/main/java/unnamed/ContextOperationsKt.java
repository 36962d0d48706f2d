package unnamed;

/**
 * Coroutine scope helpers, each forwarding to the matching JobKt operation with the scope as
 * receiver: adding a job, folding over elements, looking up or removing a key, adding a context,
 * and cancelling.
 */
public final class ContextOperationsKt {
    @KotlinDeprecated(level = DeprecationLevel.ERROR, message = "Operator '+' on two Job objects is meaningless. Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. The job to the right of `+` just replaces the job the left of `+`.")
    @NotNull
    public static final Job plusJob(@NotNull CoroutineScope $this$plusJob, @NotNull Job other) {
        return JobKt.plusJob($this$plusJob, other);
    }

    public static final <R> R foldContext(@NotNull CoroutineScope $this$fold, R initial, @NotNull BinaryFunction<? super R, ? super Element2, ? extends R> operation) {
        // The result of JobKt.fold is cast to R unchecked, so a type mismatch shows only where the
        // caller uses the value.
        return (R) JobKt.fold($this$fold, initial, operation);
    }

    @Nullable
    public static final <E extends Element2> E getContextElement(@NotNull CoroutineScope $this$get, @NotNull DeferredTask<E> key) {
        // The result may be null, and the cast to E is unchecked.
        return (E) JobKt.get($this$get, key);
    }

    @NotNull
    public static final ContextChain plusContext(@NotNull CoroutineScope $this$plus, @NotNull ContextChain context) {
        return JobKt.plus($this$plus, context);
    }

    @NotNull
    public static final ContextChain minusContextKey(@NotNull CoroutineScope $this$minusKey, @NotNull DeferredTask<?> key) {
        return JobKt.minusKey($this$minusKey, key);
    }

    @KotlinDeprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancelContext(CoroutineScope $this$cancel) {
        JobKt.cancel($this$cancel);
    }
}
