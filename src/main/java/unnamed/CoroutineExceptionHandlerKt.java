/*
 * Routes an exception raised in a coroutine to the ExceptionHandler element of its context. It
 * falls back to CoroutineExceptionUtils.handleCoroutineException when the context has no handler
 * or the handler itself throws. createExceptionHandler builds such an element from a function of
 * context and throwable. mergeExceptions combines a handler's own failure with the original before
 * the fallback reports it.
 */
package unnamed;

@SourceDebugExtension({"SMAP\nCoroutineExceptionHandler.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CoroutineExceptionHandler.kt\nkotlinx/coroutines/CoroutineExceptionHandlerKt\n+ 2 Exceptions.kt\nkotlinx/coroutines/ExceptionsKt\n*L\n1#1,110:1\n75#2:111\n*S KotlinDebug\n*F\n+ 1 CoroutineExceptionHandler.kt\nkotlinx/coroutines/CoroutineExceptionHandlerKt\n*L\n38#1:111\n*E\n"})
/* compiled from: CoroutineExceptionHandler.kt */
public final class CoroutineExceptionHandlerKt {
    @NotNull
    public static final ExceptionHandler createExceptionHandler(@NotNull FoldFunction<? super CoroutineContext, ? super Throwable, Unit> handler) {
        // ExceptionHandler.Companion is also the key that handleUncaughtException uses to look the
        // element up.
        return new ExceptionHandlerImpl(handler, ExceptionHandler.Companion);
    }

    @ExperimentalAnnotation
    public static final void handleUncaughtException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable exception) {
        try {
            ExceptionHandler exceptionHandler = coroutineContext.getElement(ExceptionHandler.Companion);
            if (exceptionHandler != null) {
                exceptionHandler.handleException(coroutineContext, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // The fallback receives both failures: the handler's exception as the cause and the
            // original as a suppressed exception.
            CoroutineExceptionUtils.handleCoroutineException(coroutineContext, mergeExceptions(exception, handlerException));
            return;
        }
        CoroutineExceptionUtils.handleCoroutineException(coroutineContext, exception);
    }

    @NotNull
    public static final Throwable mergeExceptions(@NotNull Throwable originalException, @NotNull Throwable handlerException) {
        // When a handler rethrows the very exception it was given, that instance is returned as is
        // rather than being suppressed into a wrapper of itself.
        if (originalException == handlerException) {
            return originalException;
        }
        RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
        ExceptionsKt.addSuppressed(runtimeException, originalException);
        return runtimeException;
    }
}
