/*
 * Wraps SelectBuilder.registerSelectForReceive as a three-argument function object, shared through
 * INSTANCE. invoke casts its first two arguments, passes the third on unchanged and returns
 * UnitValue.INSTANCE.
 */
package unnamed;

public final class RegisterSelectFunction extends ReflectionFunction implements ThreeArgFunction {
    public static final RegisterSelectFunction INSTANCE = new RegisterSelectFunction();

    public RegisterSelectFunction() {
        super(3, SelectBuilder.class, "registerSelectForReceive", "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object channelArg, Object selectArg, Object param) {
        // An argument of the wrong type fails here with ClassCastException before anything is
        // registered.
        invokeRegisterSelect((SelectBuilder) channelArg, (SelectBuilder2) selectArg, param);
        return UnitValue.INSTANCE;
    }

    public final void invokeRegisterSelect(@NeverNull SelectBuilder<?> selectBuilder, @NeverNull SelectBuilder2<?> selectBuilder2, @Nullable2 Object param) {
        SelectBuilder.registerSelectForReceive(selectBuilder, selectBuilder2, param);
    }
}
