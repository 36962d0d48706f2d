package unnamed;

/**
 * Runs the base execute of a ContextTask when the posted task comes up on the main thread.
 */
public class ContextTaskRunnable implements Runnable {
    public final ContextTask task;

    public ContextTaskRunnable(ContextTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ContextTask.runBaseExecute(task);
    }
}
