/*
 * Base class for a coroutine that is at once a job, the continuation that receives its body's
 * result, and a scope whose context contains itself. The constructor may attach to the parent job,
 * then builds context as the parent context plus this object. resumeWith passes the result through
 * makeCompletingOnce and calls onResult unless completion is still pending. The final state
 * reaches onCompletionInternal, which sends a CompletedExceptionally state to onException and any
 * other state to onValue. Subclasses override these empty hooks.
 */
package unnamed;

@ExperimentalAnnotation
public abstract class CoroutineBase<T>
        extends JobSupport implements Job, Continuation<T>, CoroutineScope {

    @NotNull
    public final CoroutineContext context;

    public CoroutineBase(@NotNull CoroutineContext parentContext, boolean initParentJob, boolean active) {
        super(active);
        // The Job found in the parent context is passed in here, before context is built, so this
        // job is linked to its parent before its own context exists.
        if (initParentJob) initParentJob(parentContext.getElement(Job.Key));
        // Adding this object to the context makes it the Job element that code running inside this
        // coroutine sees.
        this.context = parentContext.plus(this);
    }
    public static void noop() {}
    public void onResult(@Nullable Object value) {
        afterCompletion(value);
    }

    public void onException(@NotNull Throwable exception, boolean handled) {
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    public void onValue(T value) {
    }

    /**
     * The starter decides how block runs; this object is passed as the continuation, so the
     * block's result comes back through resumeWith.
     */
    public final <R> void startCoroutine(@NotNull CoroutineStarter start, R receiver, @NotNull FoldFunction<? super R, ? super Continuation<? super T>, ? extends Object> block) {
          start.invoke(block, receiver, this);
    }

    @Override
    public final void handleJobException(@NotNull Throwable exception) {
        // Job failures that are not handled elsewhere go to the uncaught-exception handling of
        // this coroutine's own context.
        CoroutineExceptionHandlerKt.handleUncaughtException(context, exception);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    @NotNull
    public String nameString() {
        String coroutineName = CoroutineContextUtils.getContextName(context);
        if (coroutineName == null) return super.nameString();
        // With a context name, the result is the quoted name, a colon, and the base name string.
        return "\"" + coroutineName + "\":" + super.nameString();
    }

    @Override
    @NotNull
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    @NotNull
    public String cancellationExceptionMessage() {
        return DebugStringsKt.classSimpleName(this) + " was cancelled";
    }

    @Override
    public final void onCompletionInternal(@Nullable Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally completedExceptionally = (CompletedExceptionally)state;
            onException(completedExceptionally.cause, completedExceptionally.isHandled());
        }
        else {

            // Any state that is not CompletedExceptionally is treated as a successful value of
            // type T.
            onValue((T) state);
        }
    }

    @Override
    public final void resumeWith(@NotNull Object result) {
        Object state = makeCompletingOnce(CompletionState.recoverResult(result, null, 1, null));
        // PENDING means completion is not finished yet, so onResult is not called at this point.
        if (state == SuspendMarkers.PENDING) return;
        onResult(state);
    }
}
