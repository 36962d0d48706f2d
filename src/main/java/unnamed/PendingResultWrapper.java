/*
 * Adapts a PendingResult2 to TaskPendingResult by casting it to BasePendingResult and forwarding
 * each call to one of its one-letter methods. get is the only method with logic of its own: it
 * refuses to run before isDone is true, then returns through a zero-timeout await.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

@PublicApi
public final class PendingResultWrapper<R extends Releasable> extends TaskPendingResult<R>
{
    public final BasePendingResult<R> result;

    public PendingResultWrapper(PendingResult2<R> pendingResult) {
        // The argument must be a BasePendingResult; any other PendingResult2 fails here with
        // ClassCastException.
        result = (BasePendingResult)pendingResult;
    }

    @Override
    public final void setResultCallbackOnly(final StatusCallback statusCallback)
    {
        result.c(statusCallback);
    }

    @Override
    public final R await()
    {
        return result.d();
    }

    @Override
    public final R await(final long timeout, final TimeUnit timeUnit) {
        return result.e(timeout, timeUnit);
    }

    @Override
    public final void cancel() {
        result.f();
    }

    @Override
    public final boolean isCanceled() {
        return result.g();
    }

    @Override
    public final void setResultCallback(final ResultCallback3<? super R> callback) {
        result.h(callback);
    }

    @Override
    public final void setResultCallback(final ResultCallback3<? super R> callback, final long timeout, final TimeUnit timeUnit) {
        result.i(callback, timeout, timeUnit);
    }

    @Override
    @NonNull
    public final <S extends Releasable> ChainedPendingResult<S> then(@NonNull final StatusOperation<? super R, ? extends S> statusOperation) {
        return result.j(statusOperation);
    }

    @Override
    public final R get() {
        // Callers must check isDone first; until it returns true, get throws
        // IllegalStateException.
        if (!isDone()) {
            throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
        } else {
            // Once done, the result is fetched through the timed await with a zero timeout.
            return await(0L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public final boolean isDone() {
        return result.m();
    }
}
