/*
 * Executor contract that runs runnables, schedules tasks now or after a delay, unschedules them,
 * and reports its own current time.
 */
package unnamed;

public interface DelayedExecutor {
    void execute(@NotNull Runnable runnable);

    void scheduleTask(@NotNull ScheduledTask scheduledTask);

    void scheduleTaskDelayed(@NotNull ScheduledTask scheduledTask, long delay);

    void unscheduleTask(@NotNull ScheduledTask scheduledTask);

    long currentTime();
}
