/*
 * ThreadFactory that gives every thread it creates the same fixed name and the daemon setting
 * chosen at construction, with no counter to tell the threads apart.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2
        implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory2(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, this.name);
        thread.setDaemon(this.daemon);
        return thread;
    }
}
