package unnamed;

import android.content.Context;

/**
 * Starts the app-wide background schedulers once, when the application is created, so the map's
 * first tiles do not wait for them to be built.
 */
public final class ServiceBootstrap {
    private static boolean started;

    private ServiceBootstrap() {
    }

    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        DecodingTaskManager.getFastInstance();
        DecodingTaskManager.getSlowInstance();
        DecodeTaskManager.getInstance();
    }
}
