/*
 * Marks a continuation as cancelled with a one-shot resumed flag. The flag is flipped atomically
 * through a field updater, so only one caller can claim the resume.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationCancellation extends CompletedExceptionally {

    @NotNull
    public static final AtomicIntegerFieldUpdater resumedUpdater;
    @AtomicField
    private volatile int _resumed = 0;

    public final boolean tryResume()  {
        // Moves _resumed from 0 to 1, so only the first caller gets true.
        return resumedUpdater.compareAndSet(this, 0, 1);
    }

    public ContinuationCancellation(@NotNull Continuation<?> continuation,
                                    @Nullable2 Throwable cause,
                                    boolean handled) {
        // A null cause is replaced by a CancellationException that names the continuation.
        super((Throwable)(cause != null ? cause : new CancellationException("Continuation " + continuation + " was cancelled normally")), handled);
    }

    static {
        // Binds the updater to the field by its name string, so renaming _resumed breaks class
        // initialisation.
        resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ContinuationCancellation.class, "_resumed");
    }
}
