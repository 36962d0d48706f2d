package unnamed;

import android.util.Log;

/**
 * A named debug log written to the Android log under the tag "ZM-" + name. Debug output is written
 * only while debug is enabled for this log; info, warnings and errors are always written.
 */
public class Logger2 {

    public final String name;
    public final String tag;
    private volatile boolean debugEnabled;

    public Logger2(String name, boolean debugEnabled) {
        this.name = name;
        this.tag = tagOf(name);
        this.debugEnabled = debugEnabled;
    }

    /** Android log tags longer than 23 characters are refused on old releases. */
    private static String tagOf(String name) {
        String t = "ZM-" + (name == null ? "" : name);
        return t.length() > 23 ? t.substring(0, 23) : t;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isEnabled() {
        return debugEnabled;
    }

    public boolean isLoggable() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public void debug(String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void debug(String msg, Throwable th) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg), th);
        }
    }

    public void d(String msg) {
        debug(msg);
    }

    public void d(String msg, Throwable th) {
        debug(msg, th);
    }

    /** A plain line, written whether or not debug is enabled. */
    public void log(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        info(msg);
    }

    public void warn(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void warn(String msg, Throwable th) {
        Log.w(tag, String.valueOf(msg), th);
    }

    public void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String msg, Throwable th) {
        Log.e(tag, String.valueOf(msg), th);
    }

    public void e(String msg) {
        error(msg);
    }

    public void e(String msg, Throwable th) {
        error(msg, th);
    }
}
