/*
 * Small helpers that build debug labels for objects and continuations from class names and
 * identity hash codes.
 */
package unnamed;

@SourceMapInfo("SMAP\nDebugStrings.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DebugStrings.kt\nkotlinx/coroutines/DebugStringsKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,22:1\n1#2:23\n*E\n")
public final class DebugStringsKt {
    @NotNull
    public static final String classSimpleName(@NotNull Object obj) {
        return obj.getClass().getSimpleName();
    }

    @NotNull
    public static final String hexAddress(@NotNull Object obj) {
        // Uses the identity hash, so an overridden hashCode never changes the label.
        return Integer.toHexString(System.identityHashCode(obj));
    }

    @NotNull
    public static final String toDebugString(@NotNull Continuation<?> continuation) {
        Object createFailure;
        if (continuation instanceof CoroutineStateImpl) {
            return continuation.toString();
        }
        // Building the string calls the continuation's own toString, which may throw; the failure
        // is captured instead of propagating.
        try {
            ResultBuilders resultBuilders = ResultWrapper.companion;
            createFailure = ResultWrapper.success(continuation + '@' + hexAddress(continuation));
        } catch (Throwable th) {
            ResultBuilders resultBuilders2 = ResultWrapper.companion;
            createFailure = ResultWrapper.success(ResultKt.failure(th));
        }
        // On failure the label falls back to the fully qualified class name plus the identity
        // hash.
        if (ResultWrapper.exceptionOrNull(createFailure) != null) {
            createFailure = continuation.getClass().getName() + '@' + hexAddress(continuation);
        }
        return (String) createFailure;
    }
}
