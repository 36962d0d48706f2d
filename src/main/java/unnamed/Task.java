/*
 * Base for a named unit of work with a daemon flag, a scheduled time and at most one owning queue.
 * Subclasses implement run, which returns a long. executeAt starts at -1 until setExecuteAt is
 * called. addToQueue binds the task to a queue once, accepts the same queue again and rejects a
 * different one.
 */
package unnamed;

/**
 * A base class for an executable task.
 */
public abstract class Task {
    @NotNull
    public final String name;
    public final boolean daemon;

    public Task(@NotNull String name, boolean daemon) {
        Intrinsics.p(name, "name");
        this.name = name;
        this.daemon = daemon;
        this.executeAt = -1L;
    }

    public Task(String name, boolean daemon, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, daemon is forced to true; e.g. mask 2 gives true, while mask
        // 0 keeps the passed value.
        this(name, (mask & 2) != 0 ? true : daemon);
    }

    @Override
    @NotNull
    public String toString() {
        return this.name;
    }

    public final boolean isDaemon() {
        return this.daemon;
    }

    /**
     * Runs the task.
     */
    public abstract long run();

    @NotNull
    public final String getName() {
        return this.name;
    }

    public long executeAt;

    public final long getExecuteAt() {
        return this.executeAt;
    }

    public final void setExecuteAt(long executeAt) {
        this.executeAt = executeAt;
    }

    @Nullable2
    public TaskQueue queue;

    @Nullable2
    public final TaskQueue getQueue() {
        return this.queue;
    }

    public final void setQueue(@Nullable2 TaskQueue queue) {
        this.queue = queue;
    }

    /**
     * Does nothing if the task is already in this queue and throws IllegalStateException if it is
     * in another one; setQueue skips this check.
     */
    public final void addToQueue(@NotNull TaskQueue queue) {
        Intrinsics.p(queue, "queue");
        if (this.queue == queue) {
            return;
        }
        if (this.queue != null) {
            throw new IllegalStateException("task is in multiple queues");
        }
        this.queue = queue;
    }
}
