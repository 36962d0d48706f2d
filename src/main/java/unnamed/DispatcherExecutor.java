/*
 * Adapts a TaskDispatcher to java.util.concurrent.Executor. execute asks the dispatcher, using an
 * empty context, whether dispatch is needed. If it is, the dispatcher gets the command; otherwise
 * the command runs at once on the calling thread. toString delegates to the dispatcher.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DispatcherExecutor implements Executor {
    @NotNull
    @DefaultImplMarker
    public final TaskDispatcher dispatcher;

    public DispatcherExecutor(@NotNull TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(@NotNull Runnable command) {
        if (this.dispatcher.isDispatchNeeded(EmptyCoroutineContextImpl.INSTANCE)) {
            this.dispatcher.dispatch(EmptyCoroutineContextImpl.INSTANCE, command);
        } else {
            command.run();
        }
    }

    @Override
    @NotNull
    public String toString() {
        return this.dispatcher.toString();
    }
}
