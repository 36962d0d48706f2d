/*
 * ThreadFactory that lets the platform default factory create each thread, wrapping the task in a
 * PriorityRunnable with priority 0 and then giving every thread the same name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@PublicApi
public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate = Executors.defaultThreadFactory();
    public final String name;
    public final int priority;

    @PublicApi
    public NamedThreadFactory(String str) {
        this(str, 0);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = this.delegate.newThread(new PriorityRunnable(runnable, 0));
        newThread.setName(this.name);
        return newThread;
    }

    public NamedThreadFactory(String str, int i) {
        // The name is checked for null when the factory is built, not when threads are made.
        this.name = Preconditions.checkNotNull(str, "Name must not be null");
        this.priority = 0;
    }
}
