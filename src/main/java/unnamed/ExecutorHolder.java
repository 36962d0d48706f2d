/*
 * Two executors created once, when the class loads, and shared: one named for the main thread, one
 * for background work.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
   public static final Executor MAIN_THREAD = (Executor)(new MainThreadExecutor());
   public static final Executor BACKGROUND = (Executor)(new BackgroundExecutor());
}
