/*
 * Three-argument function object that refers to ChannelBase.registerSelectForReceive and gives its
 * superclass the arity, owner class, name and signature. invoke casts the channel and select
 * arguments, forwards all three through invokeTyped and returns Unit.INSTANCE; callers share one
 * INSTANCE.
 */
package unnamed;

public final class SelectForReceiveFunction extends FunctionReferenceImpl implements Function3 {

    public static final SelectForReceiveFunction INSTANCE = new SelectForReceiveFunction();

    public SelectForReceiveFunction() {
        super(3, ChannelBase.class, "registerSelectForReceive", "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object channel, Object select, Object element) {
        invokeTyped((ChannelBase) channel, (SelectInstance) select, element);
        return Unit.INSTANCE;
    }

    public final void invokeTyped(@NotNull ChannelBase<?> channel, @NotNull SelectInstance<?> select, @Nullable Object element) {
        ChannelBase.registerSelectForReceive(channel, select, element);
    }
}
