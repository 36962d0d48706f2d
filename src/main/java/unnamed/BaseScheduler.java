package unnamed;

/**
 * Base of the task schedulers: the class given names the scheduler's worker threads.
 */
public abstract class BaseScheduler {

    /** The class whose simple name prefixes the worker thread names. */
    public final Class<?> workerClass;

    protected BaseScheduler(Class<?> workerClass) {
        this.workerClass = workerClass;
    }

    /** The name of a worker thread of this scheduler. */
    public String threadName(int workerId, long number) {
        return workerClass.getSimpleName() + "-" + workerId + "-" + number;
    }
}
