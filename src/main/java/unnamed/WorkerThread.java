package unnamed;

/**
 * A worker thread of a {@link WorkerTaskScheduler}: takes the tasks of one worker id in turn and
 * runs them until the scheduler stops. A task that throws is reported as failed.
 */
public class WorkerThread extends Thread {

    public final WorkerTaskScheduler scheduler;
    public final int workerId;

    public WorkerThread(WorkerTaskScheduler scheduler, int workerId) {
        super(scheduler.threadName(workerId, scheduler.threadId.incrementAndGet()));
        this.scheduler = scheduler;
        this.workerId = workerId;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (scheduler.runFlag.get()) {
            BackgroundTask task;
            try {
                task = scheduler.nextTask(workerId);
            } catch (InterruptedException e) {
                break;
            }
            if (task == null) {
                continue;
            }
            try {
                task.run();
            } catch (Throwable th) {
                scheduler.getLCTX().error("Task failed: " + task, th);
                scheduler.onTaskFinished(task, false);
            }
        }
    }
}
