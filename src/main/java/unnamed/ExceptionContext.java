/*
 * ContextChain that holds a Throwable next to another chain and passes every chain operation (key
 * removal, element lookup, fold and plus) to that inner chain unchanged. The exception is not an
 * element, so fold and getElement never reach it.
 */
package unnamed;

public final class ExceptionContext implements ContextChain {

    @NotNull
    @DefaultImplMarker
    public final Throwable exception;
    public final ContextChain context;

    public ExceptionContext(@NotNull Throwable cause, @NotNull ContextChain state) {
        this.exception = cause;
        this.context = state;
    }

    @Override
    @NotNull
    public ContextChain withoutKey(@NotNull DeferredTask<?> key) {
        // Returns the inner chain's result, so the exception wrapper is not carried over.
        return this.context.withoutKey(key);
    }

    @Override
    @Nullable2
    public <E extends Element2> E getElement(@NotNull DeferredTask<E> key) {
        return this.context.getElement(key);
    }

    @Override
    public <R> R fold(R initial, @NotNull BinaryFunction<? super R, ? super Element2, ? extends R> operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    @NotNull
    public ContextChain plus(@NotNull ContextChain context) {
        return this.context.plus(context);
    }
}
