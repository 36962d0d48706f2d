/*
 * Static facade: each method forwards its arguments unchanged and returns the delegate's result.
 * The two Future-related methods forward to JobKt__FutureKt; the rest forward to JobKt__JobKt. All
 * real behaviour therefore lives in those two classes. The overloads fall into current forms,
 * hidden deprecated forms, and $default forms that carry a bit mask and a marker object for
 * defaulted parameters.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class JobKt {
    /**
     * Job overload of ensureActive; the CoroutineContext overload at the end of the class forwards
     * the same way.
     */
    public static final void ensureActive(@NotNull Job job) {
        JobKt__JobKt.ensureActive(job);
    }

    @NotNull
    public static final Job getJob(@NotNull CoroutineContext context) {
        // What happens when the context holds no job is decided by JobKt__JobKt, not here.
        return JobKt__JobKt.getJob(context);
    }

    public static final boolean isActive(@NotNull CoroutineContext context) {
        return JobKt__JobKt.isActive(context);
    }

    @NotNull
    public static final CompletableJob Job(@Nullable Job parent) {
        return JobKt__JobKt.Job(parent);
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    @JvmName(name = "Job")
    public static final Job Job0(Job parent) {
        return JobKt__JobKt.Job0(parent);
    }

    public static CompletableJob Job$default(Job parent, int mask, Object marker) {
        // $default forms get a bit mask of the parameters the caller left out, plus a marker
        // object. Both pass through untouched, so defaults are filled in by the delegate.
        return JobKt__JobKt.Job$default(parent, mask, marker);
    }

    public static Job Job0$default(Job parent, int mask, Object marker) {
        return JobKt__JobKt.Job0$default(parent, mask, marker);
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancel(CoroutineContext context) {
        // Hidden cancel with no cause, kept only for already-compiled callers.
        JobKt__JobKt.cancel(context);
    }

    public static final void cancel(@NotNull CoroutineContext context, @Nullable CancellationException cause) {
        // The cause may be null.
        JobKt__JobKt.cancel(context, cause);
    }

    public static final void cancel(@NotNull Job job, @NotNull String message, @Nullable Throwable cause) {
        // Job overload that takes a message string as well as an optional cause; how the two
        // combine is left to JobKt__JobKt.
        JobKt__JobKt.cancel(job, message, cause);
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final boolean cancel(CoroutineContext context, Throwable cause) {
        // Hidden variant that returns a boolean, unlike the void cancel overloads above.
        return JobKt__JobKt.cancel(context, cause);
    }

    public static void cancel$default(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.cancel$default(context, cause, mask, marker);
    }

    public static void cancel$default(Job job, String message, Throwable cause, int mask, Object marker) {
        JobKt__JobKt.cancel$default(job, message, cause, mask, marker);
    }

    public static boolean cancel$default(CoroutineContext context, Throwable cause, int mask, Object marker) {
        return JobKt__JobKt.cancel$default(context, cause, mask, marker);
    }

    @Nullable
    public static final Object cancelAndJoin(@NotNull Job job, @NotNull Continuation<? super Unit> continuation) {
        // Suspending-style signature: the continuation is passed along. By Kotlin's calling
        // convention, the returned Object may be a suspension marker rather than a finished value.
        return JobKt__JobKt.cancelAndJoin(job, continuation);
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancelChildren(CoroutineContext context) {
        // Four of the six cancelChildren overloads are hidden. Only the two taking a nullable
        // CancellationException remain callable from source.
        JobKt__JobKt.cancelChildren(context);
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancelChildren(CoroutineContext context, Throwable cause) {
        JobKt__JobKt.cancelChildren(context, cause);
    }

    public static final void cancelChildren(@NotNull CoroutineContext context, @Nullable CancellationException cause) {
        JobKt__JobKt.cancelChildren(context, cause);
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancelChildren(Job job) {
        JobKt__JobKt.cancelChildren(job);
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public static final void cancelChildren(Job job, Throwable cause) {
        JobKt__JobKt.cancelChildren(job, cause);
    }

    public static final void cancelChildren(@NotNull Job job, @Nullable CancellationException cause) {
        JobKt__JobKt.cancelChildren(job, cause);
    }

    public static void cancelChildren$default(CoroutineContext context, Throwable cause, int mask, Object marker) {
        // There are four $default forms of cancelChildren, one for each pairing of owner (context
        // or job) with cause type. Each relays the mask and marker only.
        JobKt__JobKt.cancelChildren$default(context, cause, mask, marker);
    }

    public static void cancelChildren$default(CoroutineContext context, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.cancelChildren$default(context, cause, mask, marker);
    }

    public static void cancelChildren$default(Job job, Throwable cause, int mask, Object marker) {
        JobKt__JobKt.cancelChildren$default(job, cause, mask, marker);
    }

    public static void cancelChildren$default(Job job, CancellationException cause, int mask, Object marker) {
        JobKt__JobKt.cancelChildren$default(job, cause, mask, marker);
    }

    public static final void cancelFutureOnCancellation(@NotNull CancellableContinuation<?> continuation, @NotNull Future<?> future) {
        // Goes to JobKt__FutureKt rather than JobKt__JobKt and pairs the continuation with the
        // future.
        JobKt__FutureKt.cancelFutureOnCancellation(continuation, future);
    }

    @NotNull
    @InternalCoroutinesApi
    public static final DisposableHandle cancelFutureOnCompletion(@NotNull Job job, @NotNull Future<?> future) {
        // The returned DisposableHandle comes straight from JobKt__FutureKt.
        // @InternalCoroutinesApi marks this method as internal API.
        return JobKt__FutureKt.cancelFutureOnCompletion(job, future);
    }

    @NotNull
    public static final DisposableHandle disposeOnCompletion(@NotNull Job job, @NotNull DisposableHandle handle) {
        // Both arguments are annotated non-null. The returned handle is whatever JobKt__JobKt
        // produces.
        return JobKt__JobKt.disposeOnCompletion(job, handle);
    }

    public static final void ensureActive(@NotNull CoroutineContext context) {
        // Context overload of ensureActive, the counterpart of the Job overload at the top.
        JobKt__JobKt.ensureActive(context);
    }
}
