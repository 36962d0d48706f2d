/*
 * Cancels a Future, without interrupting a task already running, when called with a non-null
 * Throwable; a null cause leaves the future alone, and invoke returns UnitValue.INSTANCE.
 */
package unnamed;

import java.util.concurrent.Future;

public final class FutureCancellationHandler extends JobBoundScope
{
    @NotNull
    public final Future<?> future;

    public FutureCancellationHandler(@NotNull final Future<?> future) {
        this.future = future;
    }

    @Override
    public void onCancellation(@Nullable2 Throwable th) {
        if (th != null) {
            future.cancel(false);
        }
    }

    @Override
    public  Object  invoke( Object obj)
    {
        onCancellation((Throwable) obj);
        return UnitValue.INSTANCE;
    }
}
