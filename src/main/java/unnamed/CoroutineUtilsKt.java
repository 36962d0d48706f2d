/*
 * Continuation helpers whose only work is to pass their argument and its parameter name to
 * Intrinsics.p. requireCompletion then returns the same object cast to the requested type, and the
 * two report methods do nothing further.
 */
package unnamed;

public final class CoroutineUtilsKt {
    @SinceVersion(version = "1.3")
    @NotNull
    public static final <T> Continuation<T> requireCompletion(@NotNull Continuation<? super T> completion) {
        Intrinsics.p(completion, "completion");
        // Unchecked cast that returns the same instance, only retyped.
        return (Continuation<T>) completion;
    }

    @SinceVersion(version = "1.3")
    public static final void reportSuspended(@NotNull Continuation<?> frame) {
        Intrinsics.p(frame, "frame");
    }

    @SinceVersion(version = "1.3")
    public static final void reportResumed(@NotNull Continuation<?> frame) {
        Intrinsics.p(frame, "frame");
    }
}
