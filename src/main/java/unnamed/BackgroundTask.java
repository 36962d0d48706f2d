package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task run on a worker thread of a {@link WorkerTaskScheduler} (or directly by its caller). run()
 * does the work and reports to its owner with {@link ApiContext#onTaskFinished}; the scheduler then
 * calls {@link #doCallback}. Tasks with the same workerId share a queue; id identifies a task in
 * its scheduler (a second task with the same id is not queued while the first is).
 */
public abstract class BackgroundTask implements Runnable {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** The scheduler or context the task reports to; a pooled task is handed to a new one. */
    public ApiContext owner;
    /** The queue (and worker threads) the task runs on. */
    public int workerId;
    /** Identity of the task in its scheduler; unique per instance unless a subclass sets it. */
    public int id;
    /** Order of creation; earlier tasks run first among equals. */
    public long order;
    protected final Logger2 LCTX;

    public BackgroundTask(ApiContext owner, int workerId) {
        this.owner = owner;
        this.workerId = workerId;
        this.order = SEQUENCE.incrementAndGet();
        this.id = (int) order;
        this.LCTX = LoggerFactory.getInstance().getLogger(getClass().getSimpleName(), false);
    }

    /** Whether the work done gave a usable result. */
    public abstract boolean isSuccess();

    /** Called by the scheduler after the task reported its outcome. */
    public void doCallback(boolean success) {
    }

    /** Frees what the task holds once it has run; pooled tasks go back to their pool. */
    public void release() {
    }
}
