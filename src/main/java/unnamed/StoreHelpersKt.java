/*
 * Static helpers that hand folding, keyed lookup, key removal and combining of a Store's context
 * elements to StoreCore, passing every argument through unchanged.
 */
package unnamed;

public final class StoreHelpersKt {

    public static <S, R> R fold(@NotNull Store<S> action, R initial, @NotNull BinaryFunction<? super R, ? super ContextElement, ? extends R> reducer) {
        return StoreCore.fold(action, initial, reducer);
    }
    @Nullable
    public static <S, E extends ContextElement> E get(@NotNull Store<S> action, @NotNull DeferredTask<E> key) {
        return StoreCore.get(action, key);
    }
    
    /**
     * Like plus below, this returns a ContextChain rather than a Store.
     */
    @NotNull
    public static <S> ContextChain minusKey(@NotNull Store<S> action, @NotNull DeferredTask<?> key) {
        return StoreCore.minusKey(action, key);
    }
    
    @NotNull
    public static <S> ContextChain plus(@NotNull Store<S> action, @NotNull ContextChain context) {
        return StoreCore.plus(action, context);
    }
}
