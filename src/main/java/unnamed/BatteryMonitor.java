/*
 * Runs a callback after a fixed delay, but only while the monitor believes the device is charging,
 * and listens for battery broadcasts once registered. start registers the receiver and then
 * schedules a check; applyCharging stores the charging state and reschedules only while
 * registered; stop cancels pending posts and unregisters. All posting goes through one Handler, so
 * each reschedule first clears everything queued on it. The static helpers expose the handler and
 * applyCharging to outside callers.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public final class BatteryMonitor {
    public static final String TAG = "do1";
    public static final long CHECK_INTERVAL_MS = 5 * 60 * 1000; // 5 минут
    
    public final Context context;
    public Runnable task;
    public final BroadcastReceiver receiver;
    public Handler handler;
    public boolean registered = false;
    public boolean charging;
    
    public BatteryMonitor(Context ctx, Runnable callback) {
        context = ctx;
        task = callback;
        receiver = new PowerStateReceiver(this, null);
        // The no-argument Handler binds to the calling thread's Looper, so the monitor must be
        // built on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    public static Handler getHandler(BatteryMonitor monitor) {
        return monitor.handler;
    }

    public static void setCharging(BatteryMonitor monitor, boolean isCharging) {
        monitor.applyCharging(isCharging);
    }
    
    /**
     * At most one delayed run is ever queued: earlier posts are dropped first. When charging is
     * false nothing new is queued, so switching to not charging cancels the pending check.
     */
    public void scheduleCheck() {
        cancelPending();
        if (charging) {
            handler.postDelayed(task, CHECK_INTERVAL_MS);
        }
    }
    
    public void stop() {
        cancelPending();
        unregister();
    }
    
    public final void cancelPending() {
        // A null token removes every callback and message on this handler, not just task.
        handler.removeCallbacksAndMessages(null);
    }
    
    public final void applyCharging(boolean isCharging) {
        charging = isCharging;
        // Before register has run, only the flag is stored; the next start uses it when it
        // schedules.
        if (registered) {
            scheduleCheck();
        }
    }
    
    public final void register() {
        // The flag prevents registering the same receiver twice. unregister checks it too, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }
    
    /**
     * Registration comes first so that later applyCharging calls reschedule. The immediate
     * schedule uses whatever charging value is already stored, which is false until it is set.
     */
    public void start() {
        register();
        scheduleCheck();
    }
    
    public final void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
