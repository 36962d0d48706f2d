/*
 * Continuation wrapper, also run as a Runnable, that completes with the result of
 * TimeoutScheduler.schedule for its timeMillis, the delay from its context and itself. nameString
 * adds the limit, for example "(timeMillis=500)".
 */
package unnamed;

public final class TimeoutContinuation<U, T extends U> extends ContinuationWrapper<T> implements Runnable {
    @Deprecated2
    public final long timeMillis;

    public TimeoutContinuation(long timeMillis2, @NotNull Continuation<? super U> continuation) {
        super(continuation.getContext(), continuation);
        this.timeMillis = timeMillis2;
    }

    @Override
    @NotNull
    public String nameString() {
        return super.nameString() + "(timeMillis=" + this.timeMillis + ')';
    }

    @Override
    public void run() {
        completeWith(TimeoutScheduler.schedule(this.timeMillis, DelayProvider.getDelay(getContext()), this));
    }
}
