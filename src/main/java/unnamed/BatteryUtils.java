/*
 * Reads charger, screen and battery-level state from the sticky battery broadcast and the
 * PowerManager. getPowerState builds a fresh bit mask on every call, while getBatteryLevel keeps
 * the charge fraction in the static cachedLevel and lastUpdateTime fields and refreshes it at most
 * once a minute.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

public final class BatteryUtils {
    public static final IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    /**
     * NaN means no level has been read yet, which forces the first getBatteryLevel call to query
     * the broadcast.
     */
    public static float cachedLevel = 0.0F / 0.0f;
    public static long lastUpdateTime;

    @TargetApi(20)
    public static int getPowerState(Context context) {
        if (context != null) {
            if (context.getApplicationContext() != null) {
                int state = 0;
                // Registering a null receiver only returns the last sticky battery intent, and
                // nothing stays registered.
                Intent intent = context.getApplicationContext().registerReceiver(null, batteryFilter);
                int batteryStatus = 0;
                if (intent != null)
                    batteryStatus = intent.getIntExtra("plugged", 0);

                // Bit 1 of the result is set when plugged has bit 1 or 2 set, or bit 4 on newer
                // platforms; plugged 2 with the screen on gives 3.
                if ((batteryStatus & (PlatformVersion.isAtLeastJellyBeanMR1() ? 7 : 3)) != 0)
                    state |= 1;

                PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    boolean screenOn = PlatformVersion.isAtLeastKitKatWatch() ? powerManager.isInteractive(): powerManager.isScreenOn();
                    if (screenOn)
                        state |= 2;

                    return state;
                }

                // Returns -1 when no PowerManager or context is available, so callers can tell
                // this apart from the 0..3 masks.
                return -1;
            }
        }

        return -1;
    }

    public static synchronized float getBatteryLevel(Context context) {
        // Refreshes after 60000 ms of elapsed realtime or while nothing is cached; the timestamp
        // advances even when no intent comes back.
        if (SystemClock.elapsedRealtime() - lastUpdateTime >= (long)60000 || Float.isNaN(cachedLevel)) {
            Intent batteryIntent = context.getApplicationContext().registerReceiver(null, batteryFilter);
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra("level", -1);
                int scale = batteryIntent.getIntExtra("scale", -1);
                // The result is a fraction, so a level of 50 on a scale of 100 gives 0.5.
                cachedLevel = (float)level / (float)scale;
            }

            lastUpdateTime = SystemClock.elapsedRealtime();
        }

        return cachedLevel;
    }
}
