package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * The result of an asynchronous call that becomes available later.
 *
 * @param <R>  Type of the result returned by this {@code PendingResult2}.
 */
@PublicApi
public abstract class PendingResult2<R extends Releasable> {

    /**
     * Sets a callback that is invoked once the result is available.
     *
     * @param callback the callback to be invoked once the {@link PendingResult2} is available.
     */
    public abstract void setResultCallback(@NonNull ResultCallback3<? super R> callback);

    /**
     * Sets a callback that is invoked once the result is available, waiting at most the given time.
     *
     * @param callback the callback to be invoked once the {@link PendingResult2} is available.
     */
    public abstract void setResultCallback(@NonNull ResultCallback3<? super R> callback, long time,
            @NonNull TimeUnit units);

    /**
     * Sets a status callback.
     *
     * @param callback the callback to be invoked.
     *
     * @throws UnsupportedOperationException always, unless overridden.
     */
    @PublicApi
    public void setResultCallbackOnly(@NonNull StatusCallback callback) {
        // Subclasses without status callbacks keep this default, so callers that hold only the
        // base type should expect the exception.
        throw new UnsupportedOperationException();
    }

    /**
     * Blocks until the result is available, waiting at most the given time.
     *
     * @return The result of the task.
     */
    @NonNull
    public abstract R await(long time, @NonNull TimeUnit units);

    /**
     * Blocks until the result is available.
     *
     * @return The result of the task.
     */
    @NonNull
    public abstract R await();

    /**
     * Cancels the associated task.
     */
    public abstract void cancel();

    /**
     * Returns if the associated task was canceled.
     *
     * @return true if canceled, false otherwise.
     */
    public abstract boolean isCanceled();

    /**
     * Creates a {@link ChainedResult} chained to the current {@link PendingResult2}.
     *
     * @param operation the operation applied to the result.
     * @return a new result chained to the current instance
     *
     * @throws UnsupportedOperationException always, unless overridden.
     */
    @NonNull
    public <S extends Releasable> ChainedResult<S> then(
            @NonNull StatusOperation<? super R, ? extends S> operation) {
        // Only subclasses that override this support chaining. The base class never returns a
        // ChainedResult, so code that chains must know the concrete type.
        throw new UnsupportedOperationException();
    }

}
