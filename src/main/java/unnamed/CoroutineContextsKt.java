/*
 * Static forwarders: each method passes its DisposableHandle, together with its other arguments,
 * straight to the JobKt method of the same name and returns that result unchanged. All behaviour,
 * including that of the two deprecated entries, therefore lives in JobKt.
 */
package unnamed;

public final class CoroutineContextsKt {
    @DeprecatedApi(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static void cancel(DisposableHandle disposableHandle) {
        JobKt.cancel(disposableHandle);
    }

    public static <R> R fold(@NotNull DisposableHandle disposableHandle, R r, @NotNull BinaryFunction<? super R, ? super Element2, ? extends R> binaryFunction) {
        return JobKt.fold(disposableHandle, r, binaryFunction);
    }

    /**
     * The result is marked nullable, so callers must handle null when nothing is found for the
     * key.
     */
    @Nullable
    public static <E extends Element2> E getElement(@NotNull DisposableHandle disposableHandle, @NotNull DeferredTask<E> deferredTask) {
        return JobKt.getElement(disposableHandle, deferredTask);
    }

    @NotNull
    public static ContextChain minusKey(@NotNull DisposableHandle disposableHandle, @NotNull DeferredTask<?> deferredTask) {
        return JobKt.minusKey(disposableHandle, deferredTask);
    }

    @NotNull
    public static ContextChain plusContext(@NotNull DisposableHandle disposableHandle, @NotNull ContextChain coroutineContext) {
        // The result type is a context chain, so callers receive a context rather than a job.
        return JobKt.plusContext(disposableHandle, coroutineContext);
    }

    @DeprecatedApi(level = DeprecationLevel.ERROR, message = "Operator '+' on two Job objects is meaningless. Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. The job to the right of `+` just replaces the job the left of `+`.")
    @NotNull
    public static Job plusJob(@NotNull DisposableHandle disposableHandle, @NotNull Job job) {
        return JobKt.plusJob(disposableHandle, job);
    }
}
