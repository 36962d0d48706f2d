/*
 * Singleton three-argument function that forwards to
 * SelectBuilder.processResultSelectReceiveOrNull; the super call passes arity 3, the owner class,
 * the name and its signature string.
 */
package unnamed;

public final class ProcessSelectResultReference extends FunctionReferenceImpl implements Function3<SelectBuilder<?>, Object, Object, Object> {
    public static final ProcessSelectResultReference INSTANCE = new ProcessSelectResultReference();

    public ProcessSelectResultReference() {
        super(3, SelectBuilder.class, "processResultSelectReceiveOrNull", "processResultSelectReceiveOrNull(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull SelectBuilder<?> p1, @Nullable Object p2, @Nullable Object p3) {
        return SelectBuilder.processResultSelectReceiveOrNull(p1, p2, p3);
    }
}
