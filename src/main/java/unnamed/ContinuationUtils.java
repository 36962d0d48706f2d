/*
 * Static helper that passes a continuation through CoroutineUtilsKt.requireCompletion and returns
 * the result.
 */
package unnamed;

public final class ContinuationUtils {
    @NotNull
    public static final <T> Continuation<T> asContinuation(@NotNull Continuation<? super T> continuation) {
        return CoroutineUtilsKt.requireCompletion(continuation);
    }
}
