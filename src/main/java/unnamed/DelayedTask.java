/*
 * Runnable base for a named, grouped task with an optional delay, whose subclass work runs at most
 * once. run marks the task started, publishes its group to the current thread, calls execute, and
 * always ends with cleanup. For named or grouped tasks, cleanup unregisters the task and
 * reschedules the next registered task of the same group with its remaining delay.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Task that can be delayed before execution
 */
public abstract class DelayedTask implements Runnable {

    public String name;
    public String group;
    public long duration;
    public long expireTime;
    public boolean canceled;
    public Future<?> future;
    public AtomicBoolean started = new AtomicBoolean();

    public DelayedTask(String name, long delayDuration, String group) {
        // An empty name or group leaves the field null, and a delay of zero or less leaves
        // duration and expireTime at 0.
        if (!"".equals(name)) this.name = name;
        if (delayDuration > 0) {
            duration = delayDuration;
            expireTime = SystemClock.elapsedRealtime() + delayDuration;
        }
        if (!"".equals(group)) this.group = group;
    }

    public abstract void execute();

    public final void cleanup() {
        if (name != null || group != null) {
            TaskRegistry.currentGroup().set(null);
            synchronized (TaskRegistry.class) {
                TaskRegistry.tasks().remove(this);
                if (group != null) {
                    DelayedTask delayedTask = TaskRegistry.findByGroup(group);
                    if (delayedTask != null) {
                        // The remaining delay is the original deadline minus the current time,
                        // floored at 0: a 5000 ms task created 3000 ms ago gets 2000.
                        if (delayedTask.duration != 0) delayedTask.duration = Math.max(0, delayedTask.expireTime - SystemClock.elapsedRealtime());
                        TaskRegistry.add(delayedTask);
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // getAndSet lets only the first caller through, so repeated or concurrent runs never call
        // execute twice.
        if (started.getAndSet(true)) {
            return;
        }
        try {
            // set scheduled task group into current thread
            TaskRegistry.currentGroup().set(group);
            execute();
        } finally {
            cleanup();
        }
    }

}
