/*
 * A singleton three-argument function reference that forwards each call to
 * SelectInstance.onSendReg and always returns Unit.
 */
package unnamed;

public final class SendRegFunctionRef extends CallableReference implements Function3 {
    public static final SendRegFunctionRef INSTANCE = new SendRegFunctionRef();
    public SendRegFunctionRef() {
        super(3, SelectInstance.class, "onSendRegFunction", "onSendRegFunction(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The untyped entry casts the first argument to SelectInstance and the second to
        // SelectBuilder2, so other argument types fail with ClassCastException.
        invoke((SelectInstance) obj, (SelectBuilder2) obj2, obj3);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull SelectInstance<?> selectInstance, @NotNull SelectBuilder2<?> selectBuilder, @Nullable Object obj) {
        SelectInstance.onSendReg(selectInstance, selectBuilder, obj);
    }
}
