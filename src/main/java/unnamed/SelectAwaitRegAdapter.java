/*
 * A shared three-argument function object that forwards to AwaitSupport.onAwaitInternalReg. Its
 * constructor gives ReflectionFunction the arity 3, the owner class, the method name and its JVM
 * signature.
 */
package unnamed;

public final class SelectAwaitRegAdapter extends ReflectionFunction implements ThreeArgFunction {
    public static final SelectAwaitRegAdapter INSTANCE = new SelectAwaitRegAdapter();

    public SelectAwaitRegAdapter() {
        super(3, AwaitSupport.class, "onAwaitInternalRegFunc", "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments are cast without checks, so wrong types fail with ClassCastException.
        // UnitValue.INSTANCE is returned because the call has no result.
        awaitInternalReg((AwaitSupport) obj, (SelectBuilder2<?>) obj2, obj3);
        return UnitValue.INSTANCE;
    }

    public final void awaitInternalReg(@NotNull2 AwaitSupport viaReflection, @NotNull2 SelectBuilder2<?> selectBuilder2, @Nullable2 Object obj) {
        AwaitSupport.onAwaitInternalReg(viaReflection, selectBuilder2, obj);
    }
}
