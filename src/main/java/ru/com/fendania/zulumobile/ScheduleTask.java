package ru.com.fendania.zulumobile;

public class ScheduleTask implements Runnable {
    public final MainActivity_ activity;
    public final boolean available;
    public final long version;
    public final String versionName;
    public final String url;
    public final boolean quiet;
    public final String report;

    /**
     * versionName and url are adjacent Strings, and available and quiet are booleans. The order must
     * match MainActivity_.onVersionChecked, since swaps still compile.
     */
    public ScheduleTask(MainActivity_ activity, boolean available, long version, String versionName, String url, boolean quiet, String report) {
        this.activity = activity;
        this.available = available;
        this.version = version;
        this.versionName = versionName;
        this.url = url;
        this.quiet = quiet;
        this.report = report;
    }

    @Override
    public void run() {
        MainActivity_.callSuperOnVersionChecked(activity, available, version, versionName, url, quiet, report);
    }
}
