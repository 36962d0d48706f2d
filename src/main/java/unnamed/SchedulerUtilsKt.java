/*
 * Thread and event-loop helpers: wrap the current thread as an event loop, ask the current loop
 * for its next event time, and query or drive the current CpuWorker thread.
 */
package unnamed;

public final class SchedulerUtilsKt {

    @NotNull
    public static final EventLoop newEventLoop() {
        return new ThreadWrapper(Thread.currentThread());
    }

    @InternalApi
    @DelicateApi
    @ExperimentalApi
    public static final boolean isWorkerThreadFlagged(@NotNull Thread thread) {
        // Any thread that is not a CpuWorker gives false, whereas getWorkerIdleTime throws for
        // such a thread.
        if (!(thread instanceof CpuWorker)) {
            return false;
        }
        return ((CpuWorker) thread).isFlagged();
    }

    public static final void runTask(@NotNull Block<UnitValue> block) {
        block.invoke();
    }

    // Falls back to Long.MAX_VALUE when the current thread has no event loop.
    @InternalApi
    public static final long getNextEventTime() {
        EventLoop eventLoop = Schedulers.INSTANCE.current();
        return eventLoop != null ? eventLoop.processNextEvent() : Long.MAX_VALUE;
    }

    @InternalApi
    @DelicateApi
    @ExperimentalApi
    public static final long getWorkerIdleTime() {
        Thread thread = Thread.currentThread();
        // Only a CpuWorker can run scheduler tasks, so any other calling thread is rejected with
        // IllegalStateException.
        if (!(thread instanceof CpuWorker)) {
            throw new IllegalStateException("Expected CoroutineScheduler.Worker, but got " + thread);
        }
        return ((CpuWorker) thread).runNextTask();
    }
}
