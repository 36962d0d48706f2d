package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Hands out the named debug logs: getLogger returns one shared log per name, createLogger a new
 * one. Errors passed to {@link #report} are written to the Android log and, each as a text file
 * with its stack trace, to {@link #directory} (the error log the app lists).
 */
public final class LoggerFactory {

    private static final LoggerFactory INSTANCE = new LoggerFactory();

    /** The folder of the error log files; set by {@link #init} when the application starts. */
    public static File directory = new File("logs");

    private final HashMap<String, Logger2> loggers = new HashMap<>();

    private LoggerFactory() {
    }

    public static LoggerFactory getInstance() {
        return INSTANCE;
    }

    public static LoggerFactory instance() {
        return INSTANCE;
    }

    /** The shared log of that name; debugEnabled is applied when it is first made. */
    public synchronized Logger2 getLogger(String name, boolean debugEnabled) {
        Logger2 l = loggers.get(name);
        if (l == null) {
            l = new Logger2(name, debugEnabled);
            loggers.put(name, l);
        }
        return l;
    }

    public Logger2 getLogger(String name) {
        return getLogger(name, false);
    }

    public Logger2 getContext(String name, boolean debugEnabled) {
        return getLogger(name, debugEnabled);
    }

    /** A new log, not shared with others of the same name. */
    public Logger2 createLogger(String name, boolean debugEnabled) {
        return new Logger2(name, debugEnabled);
    }

    /** Puts the error log under the app's files folder. */
    public static void init(Context context) {
        directory = new File(context.getFilesDir(), "logs");
    }

    /** Records an unexpected error in the Android log and as a file in the error log. */
    public static void report(Throwable th) {
        if (th == null) {
            return;
        }
        Log.e("ZM-Error", "Reported error", th);
        synchronized (LoggerFactory.class) {
            File dir = directory;
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            String name = "error-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".txt";
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, name)))) {
                th.printStackTrace(out);
            } catch (IOException e) {
                Log.e("ZM-Error", "Cannot write the error log", e);
            }
        }
    }
}
