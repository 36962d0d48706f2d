package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Provides a scheduled executor.
 */
public interface ScheduledExecutorProvider {

    /**
     * Returns a scheduled executor service.
     *
     * @return scheduled executor service.
     */
    @PublicApi
    @Deprecated
    ScheduledExecutorService getScheduledExecutor();
}
