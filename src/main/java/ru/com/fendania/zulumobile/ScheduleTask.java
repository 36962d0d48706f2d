package ru.com.fendania.zulumobile;

public class ScheduleTask implements Runnable {
    public final MainActivity_ activity;
    public final boolean force;
    public final long timestamp;
    public final String url;
    public final String path;
    public final boolean enabled;
    public final String token;

    /**
     * url, path and token are adjacent Strings, and force and enabled are booleans. The order must
     * match MainActivity_.scheduleTask, since swaps still compile.
     */
    public ScheduleTask(MainActivity_ activity, boolean force, long timestamp, String url, String path, boolean enabled, String token) {
        this.activity = activity;
        this.force = force;
        this.timestamp = timestamp;
        this.url = url;
        this.path = path;
        this.enabled = enabled;
        this.token = token;
    }

    @Override
    public void run() {
        MainActivity_.callSuperOnVersionChecked(activity, force, timestamp, url, path, enabled, token);
    }
}
