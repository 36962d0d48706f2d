/*
 * Static helpers that hand each context operation on a FacadeContextElement (removing a key,
 * folding, looking up by key, and combining with another context) to the matching JobHelpers
 * method, adding no logic of their own.
 */
package unnamed;

public final class CoroutineFacade {
    @NotNull
    public static CoroutineContext getJob(@NotNull FacadeContextElement facadeContext, @NotNull CoroutineContextKey<?> key) {
        // Despite the name, this returns the context with the given key removed, as computed by
        // JobHelpers.minusKey, and does not look up a job.
        return JobHelpers.minusKey(facadeContext, key);
    }

    public static <R> R applyFold(@NotNull FacadeContextElement captureStrategy, R initial, @NotNull FoldFunction<? super R, ? super CoroutineContextElement, ? extends R> operation) {
        return JobHelpers.fold(captureStrategy, initial, operation);
    }

    @Nullable2
    public static <E extends CoroutineContextElement> E getFirst(@NotNull FacadeContextElement captureStrategy, @NotNull CoroutineContextKey<E> key) {
        return JobHelpers.get(captureStrategy, key);
    }

    @NotNull
    public static CoroutineContext wrapJob(@NotNull FacadeContextElement jobOrContext, @NotNull CoroutineContext context) {
        return JobHelpers.plus(jobOrContext, context);
    }
}
