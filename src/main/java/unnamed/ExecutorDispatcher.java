/*
 * Abstract coroutine dispatcher that exposes its Executor and must be closed by subclasses; Key is
 * a single shared ExecutorKey instance.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorDispatcher extends CoroutineDispatcher implements Closeable
{
    @NotNull
    public abstract Executor getExecutor();

    @Override
    public abstract void close();

    @NotNull
    public static final ExecutorKey Key = new ExecutorKey(null);
}
