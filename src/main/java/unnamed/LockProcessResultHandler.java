/*
 * Singleton three-argument function reference to LockProcessor.onLockProcessResult, whose invoke
 * forwards the two remaining arguments to the receiver's process method and returns that method's
 * result.
 */
package unnamed;

public final class LockProcessResultHandler extends ReflectionFunction implements Function3<LockProcessor, Object, Object, Object> {
    public static final LockProcessResultHandler INSTANCE = new LockProcessResultHandler();

    public LockProcessResultHandler() {
        super(3, LockProcessor.class, "onLockProcessResult", "onLockProcessResult(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull LockProcessor p0, @Nullable Object p1, @Nullable Object p2) {
       return p0.process(p1, p2);
    }
}
