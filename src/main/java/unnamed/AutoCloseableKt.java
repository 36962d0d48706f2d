/*
 * Runs a block against a closeable resource and then closes it, however the block ends. use passes
 * any error the block threw into closeFinally, so a failing close does not hide that error.
 */
package unnamed;

public final class AutoCloseableKt {
    @InternalApi
    @SinceKotlin(version = "1.2")
    public static final void closeFinally(@Nullable2 AutoCloseable closeable, @Nullable2 Throwable e) throws Exception {
        if (closeable != null) {
            // With no earlier error, an exception from close propagates to the caller.
            if (e == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    // The earlier error takes priority: the close failure is attached to it, and
                    // use rethrows the original.
                    ThrowableUtils.addSuppressed(e, closeError);
                }
            }
        }

    }

    @MethodMarker2
    @SinceKotlin(version = "1.2")
    public static final <T extends AutoCloseable, R> R use(T closeable, Transformer2<? super T, ? extends R> block) throws Exception {
        Intrinsics.p(block, "block");
        Throwable cause = null;

        Object result;
        try {
            result = block.invoke(closeable);
        } catch (Throwable e) {
            // Recorded before rethrowing so the finally block knows that close runs after a
            // failure.
            cause = e;
            throw e;
        } finally {
            InlineScope.enter(1);
            closeFinally(closeable, cause);
            InlineScope.exit(1);
        }
        return (R) result;
    }
}
