/*
 * Wraps a Runnable together with a time handed to DelayedTaskBase; run delegates to the task, and
 * toString appends the task to the base text.
 */
package unnamed;

public final class DelayedRunnable extends DelayedTaskBase {

    @NotNull
    public final Runnable task;

    public DelayedRunnable(long time, @NotNull Runnable runnable) {
        super(time);
        task = runnable;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    @NotNull
    public String toString() {
        return super.toString() + task;
    }
}
