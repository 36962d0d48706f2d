/*
 * Singleton that exposes the coroutine dispatchers through static fields and static getters. The
 * IO, main and default dispatchers are fixed when the class loads. getMainDispatcher and
 * getErrorHandler read MainDispatcherProvider.dispatcher. shutdownDispatchers stops DelayExecutor
 * first and then SharedScheduler, and SharedScheduler is the object behind ioDispatcher.
 */
package unnamed;

public final class DispatcherHolder {
    @NotNull
    public static final DispatcherHolder INSTANCE = new DispatcherHolder();
    @NotNull
    public static final CoroutineDispatcher ioDispatcher = SharedScheduler.INSTANCE;
    @NotNull
    public static final CoroutineDispatcher mainDispatcher = UnconfinedDispatcher.INSTANCE;
    @NotNull
    public static final CoroutineDispatcher defaultDispatcher = LimitedIoScheduler.INSTANCE;

    @DelicateApi
    public final void shutdownDispatchers() {
        DelayExecutor.INSTANCE.shutdown();
        SharedScheduler.INSTANCE.shutdownScheduler();
    }

    @NotNull
    public static final MainCoroutineDispatcher getErrorHandler() {
        return MainDispatcherProvider.dispatcher;
    }

    /**
     * The empty methods ending in $annotations only carry annotations for the getters of the same
     * name and have no behaviour.
     */
    @JvmStatic
    public static void getErrorHandler$annotations() {}

    @NotNull
    public static final CoroutineDispatcher getIoDispatcher() {
        return ioDispatcher;
    }

    @JvmStatic
    public static void getIoDispatcher$annotations() {}

    @NotNull
    public static final CoroutineDispatcher getDefaultDispatcher() {
        return defaultDispatcher;
    }

    @JvmStatic
    public static void getDefaultDispatcher$annotations() {}

    @NotNull
    public static final CoroutineDispatcher getMainDispatcher() {
        return MainDispatcherProvider.dispatcher;
    }

    @JvmStatic
    public static void getMainDispatcher$annotations() {}
}
