package unnamed;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;

/**
 * A {@link TaskScheduler} which delegates all scheduled work to an activity reference,
 * and throws if the weakly referenced activity has already been collected.
 */
public final class WeakActivityTarget extends TaskScheduler {

    /**
     * Held weakly so a scheduler kept around does not keep a finished activity alive.
     */
    public final WeakReference<ActivityTaskHost> activityRef;

    public WeakActivityTarget(Activity activity) {
        this(ActivityTaskHost.fromActivity(activity));
    }

    @VisibleForTesting(otherwise = 2)
    public WeakActivityTarget(ActivityTaskHost activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final TaskScheduler post(Runnable runnable) {
        // Read once into a local so the referent cannot be cleared between the null check and
        // scheduling.
        ActivityTaskHost task = activityRef.get();
        if (task == null) {
            throw new IllegalStateException("The target activity has already been GC'd");
        }

        ActivityTaskHost.schedule(task, runnable);
        return this;
    }

}
