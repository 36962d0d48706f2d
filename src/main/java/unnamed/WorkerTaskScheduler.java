/*
 * Runs BackgroundTask objects on worker threads grouped by workerId. addTaskToGlobalMap queues a
 * task under lock, creates that worker's threads and wait object on first use, and wakes one
 * waiting thread. nextTask waits in 100 ms slices until the worker's queue is non-empty and then
 * polls its head. onTaskFinished runs the subclass's cleanupTask before the task's callback, and
 * shutdown calls recycleTasks under the same lock.
 */
package unnamed;

import android.util.SparseArray;

import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps one priority queue and WORKING_THREADS threads per worker id; tasks are taken in
 * taskComparator order.
 */
public abstract class WorkerTaskScheduler extends BaseScheduler implements ApiContext {

    protected Logger2 LCTX = LoggerFactory.getInstance().createLogger(getClass().getSimpleName(), false);
    protected final SparseArray<PriorityQueue<BackgroundTask>> tasks = new SparseArray<>();
    protected final TaskComparator taskComparator = new TaskComparator(this);
    protected final Object lock = new Object();
    protected final AtomicBoolean runFlag = new AtomicBoolean(true);
    /**
     * Per-worker objects used only for wait and notify between task adders and nextTask.
     */
    protected final SparseArray<Object> taskSyncs = new SparseArray<>();
    public final int WORKING_THREADS;
    protected final AtomicLong threadId = new AtomicLong();
    /**
     * Once a worker id has an entry here, ensureWorkers starts no more threads for it.
     */
    SparseArray<WorkerThread[]> workerThreads = new SparseArray<>();

    public WorkerTaskScheduler(Class<?> aClass, int workingThreads) {
        super(aClass);
        WORKING_THREADS = workingThreads;
    }

    public final boolean hasTasks(int workerId) {
        synchronized (lock) {
            return getQueue(workerId).size() > 0;
        }
    }

    public final void ensureWorkers(int workerId) {
        if(taskSyncs.get(workerId) == null) {
            taskSyncs.put(workerId, new Object());
        }
        WorkerThread[] threads = workerThreads.get(workerId);
        if(threads != null) {
            return;
        }
        // For example, with WORKING_THREADS 2, the first task for worker 7 starts two threads for
        // worker 7, and later tasks for worker 7 reuse them.
        threads = new WorkerThread[WORKING_THREADS];
        for (int i = 0; i < WORKING_THREADS; i++) {
            threads[i] = startWorkingThread(workerId);
        }
        workerThreads.put(workerId, threads);
    }

    public void addTaskToGlobalMap(BackgroundTask task) {
        synchronized (lock) {
            // The task is queued before the threads are ensured and notified, so a thread that
            // wakes finds it through hasTasks.
            getQueue(task.workerId).add(task);
        }
        ensureWorkers(task.workerId);
        Object workerSync = taskSyncs.get(task.workerId);
        if(workerSync != null) {
            synchronized (workerSync) {
                // notify wakes at most one waiting thread; the others still see the task when
                // their 100 ms wait ends.
                workerSync.notify();
            }
        }
    }

    @Override
    public Logger2 getLCTX() {
        return LCTX;
    }

    public final Logger2 getLog() {
        return LCTX;
    }

    /**
     * Creates a missing queue with initial capacity 1000 and taskComparator ordering.
     */
    public PriorityQueue<BackgroundTask> getQueue(int workerId) {
        PriorityQueue<BackgroundTask> workerTasks = tasks.get(workerId);
        if(workerTasks == null) {
            workerTasks = new PriorityQueue<>(1000, taskComparator);
            tasks.put(workerId, workerTasks);
        }
        return workerTasks;
    }


    public final BackgroundTask nextTask(int workerId) throws InterruptedException {
        try {
            while (true) {
                // The 100 ms timeout limits how long a missed notify can hold a thread back. The
                // loop also ends once runFlag is false.
                while (!hasTasks(workerId) && runFlag.get()) {
                    Object workerSync = taskSyncs.get(workerId);
                    if(workerSync != null) {
                        synchronized (workerSync) {
                            workerSync.wait(100);
                        }
                    }
                }
                // hasTasks and selectBestTask each take lock separately, so another thread can
                // empty the queue between them; poll then returns null, and that null is returned.
                if(hasTasks(workerId)) {
                    return selectBestTask(workerId);
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including InterruptedException from wait, is printed and becomes a
            // null result.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onTaskFinished(BackgroundTask task, boolean success) {
        if(task != null) {
            // Cleanup runs before the task's callback, with the reason "complete" or "failed"; a
            // null task is ignored.
            cleanupTask(task, success ? "complete" : "failed");
            task.doCallback(success);
        }
    }

    public abstract void recycleTasks();

    public abstract void cleanupTask(BackgroundTask task, String reason);

    public final BackgroundTask selectBestTask(int workerId) {
        synchronized (lock) {
            return getQueue(workerId).poll();
        }
    }

    public void shutdown() {
        synchronized (lock) {
            recycleTasks();
        }
    }

    public WorkerThread startWorkingThread(int workerId) {
        WorkerThread thread = new WorkerThread(this, workerId);
        thread.setPriority(Thread.MIN_PRIORITY);
        if (LCTX.isEnabled()) {
            LCTX.debug("Thread created: " + thread.getName() + " with workerId: " + workerId);
        }
        thread.start();
        return thread;
    }
}
