/*
 * Builds every executor as a fixed-size thread pool whose threads end after 60 idle seconds,
 * wrapped so callers cannot reconfigure it. The single-thread and default-factory variants both
 * delegate to newThreadPool.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A straightforward {@link ExecutorServiceFactory} implementation.
 */
public final class ExecutorFactory implements ExecutorServiceFactory {
    public ExecutorFactory() {}

    @Override
    @NonNull
    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory,
            int priority) {
        return newThreadPool(1, threadFactory, priority);
    }

    @Override
    @NonNull
    public final ExecutorService newDefaultThreadPool(int processes, int priority) {
        return newThreadPool(processes, Executors.defaultThreadFactory(), priority);
    }

    @Override
    @NonNull
    public final ExecutorService newThreadPool(int processes,
            ThreadFactory threadFactory, int priority) {

        // Core and maximum sizes are equal and the queue is unbounded, so the pool never runs more
        // than processes threads and extra tasks wait in the queue.
        ThreadPoolExecutor result = new ThreadPoolExecutor(
                processes /* coreThreads */, processes /* maxThreads */,
                60L /* keepAliveTime */, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);

        // Core threads also time out after 60 idle seconds, so an idle pool ends up holding no
        // threads.
        result.allowCoreThreadTimeOut(true);

        // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize the pool by
        // casting.
        return Executors.unconfigurableExecutorService(result);
    }

    /**
     * The marker argument is ignored; this behaves exactly like the no-argument constructor.
     */
    public ExecutorFactory(ExecutorFactoryMarker marker) {
        this();
    }
}
