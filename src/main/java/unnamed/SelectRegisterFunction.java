/*
 * Function3 wrapper for SelectRegistrar.register. invoke casts its three arguments to their
 * expected types, forwards them, and returns UnitValue.INSTANCE because register returns nothing.
 */
package unnamed;

public final class SelectRegisterFunction extends ReflectionFunction implements Function3 {
    public static final SelectRegisterFunction INSTANCE = new SelectRegisterFunction();

    public SelectRegisterFunction() {
        super(3, SelectRegistrar.class, "register", "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object registrar, Object select, Object param) {
        this.register((SelectRegistrar) registrar, (SelectInstance) select, param);
        return UnitValue.INSTANCE;
    }

    public final void register(@NotNull SelectRegistrar registrar, @NotNull SelectInstance<?> select, @Nullable Object param) {
        SelectRegistrar.register(registrar, select, param);
    }
}
