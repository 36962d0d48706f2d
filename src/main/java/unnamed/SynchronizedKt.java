/*
 * Runs a block while holding the monitor of the given lock object and returns the block's result.
 * The monitor is released even if the block throws.
 */
package unnamed;

public class SynchronizedKt extends SynchronizedBase {
    @MethodMarker2
    public static final <R> R runSynchronized(Object lock, Function0<? extends R> block) {
        R r;
        synchronized (lock) {
            try {
                r = block.invoke();
            } finally {
                InlineMarker.finallyStart(1);
                InlineMarker.finallyEnd(1);
            }
        }
        return r;
    }
}
