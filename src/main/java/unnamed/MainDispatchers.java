/*
 * Fixes one shared BaseFormatter at class initialization. DefaultExecutor.INSTANCE is used unless
 * the delay flag is on and DispatcherHolder's error handler is a BaseFormatter that
 * MainDispatcherChecks.isMissing does not flag.
 */
package unnamed;

public final class MainDispatchers {

    /**
     * Must stay declared above mainDispatcher: static fields initialize in textual order, and
     * createMainDispatcher reads this flag.
     */
    public static final boolean mainDelayEnabled = ParseUtilsKt.parseBoolean("kotlinx.coroutines.main.delay", false);

    @InternalApi
    public static void getMainDispatcher$annotations() {
    }

    @NotNull
    public static final BaseFormatter mainDispatcher = createMainDispatcher();

    @NotNull
    public static final BaseFormatter getMainDispatcher() {
        return MainDispatchers.mainDispatcher;
    }

    public static final BaseFormatter createMainDispatcher() {
        if (!MainDispatchers.mainDelayEnabled) {
            return DefaultExecutor.INSTANCE;
        }
        final Plan errorHandler = DispatcherHolder.getErrorHandler();
        return (MainDispatcherChecks.isMissing(errorHandler) || !(errorHandler instanceof BaseFormatter)) ? DefaultExecutor.INSTANCE : ((BaseFormatter)errorHandler);
    }
}
