/*
 * Flow singleton whose collect emits nothing and returns Unit at once, so collectors finish
 * immediately.
 */
package unnamed;

public final class NoopCollector implements Flow<Object> {

    @NotNull
    public static final NoopCollector INSTANCE = new NoopCollector();

    @Override
    @Nullable2
    public Object collect(@NotNull ValueEmitter<? super Object> valueEmitter, @NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
