/*
 * Three-argument function object that forwards to SelectBuilder.registerClause, registering a
 * select instance with an element. It is shared through one instance.
 */
package unnamed;

public final class RegisterSelectForSendFunction extends ReflectionFunction implements
    Function3 {
  public static final RegisterSelectForSendFunction INSTANCE = new RegisterSelectForSendFunction();

  public RegisterSelectForSendFunction() {
    // Passes the arity, owner class, name and JVM signature that describe this function reference.
    super(3, SelectBuilder.class, "registerSelectForSend", "registerSelectForSend"
                                                           + "(Lkotlinx/coroutines/selects"
                                                           + "/SelectInstance;"
                                                           + "Ljava/lang/Object;)V", 0);
  }

  @Override
  public Object invoke(Object builder, Object select, Object element) {
    // Casts the untyped arguments to the builder types, so an argument of another type fails with
    // ClassCastException, then returns Unit.
    invokeRegisterSelectForSend((SelectBuilder) builder, (SelectBuilder2) select, element);
    return UnitValue.INSTANCE;
  }

  public final void invokeRegisterSelectForSend(
      @NotNull SelectBuilder<?> builder,
      @NotNull SelectBuilder2<?> select,
      @Nullable2 Object element) {
    builder.registerClause(select, element);
  }
}
