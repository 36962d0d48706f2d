/*
 * Immutable holder for the four parts of a select clause: the parameter, the registration
 * function, the result handler and an optional cancellation handler. Each getter returns its field
 * unchanged. The main constructor casts the wildcard-typed functions to the exact field types, so
 * the getters can expose them without wildcards.
 */
package unnamed;

public final class SelectBlock<P, Q> implements SelectClause2<P, Q> {
    @NotNull
    public final Object param;
    @NotNull
    public final Function3<Object, SelectBuilder2<?>, Object, Unit> regFunction;
    @NotNull
    public final Function3<Object, Object, Object, Object> onSelected;
    /**
     * Null when the clause has no cancellation handler.
     */
    @Nullable
    public final Function3<SelectBuilder2<?>, Object, Object, Function1<Throwable, Unit>> onCancellation;

    @Override
    @NotNull
    public Function3<Object, SelectBuilder2<?>, Object, Unit> getRegFunction() {
        return this.regFunction;
    }

    @Override
    @NotNull
    public Object getParam() {
        return this.param;
    }

    @Override
    @Nullable
    public Function3<SelectBuilder2<?>, Object, Object, Function1<Throwable, Unit>> getOnCancellation() {
        return this.onCancellation;
    }

    @Override
    @NotNull
    public Function3<Object, Object, Object, Object> getOnSelected() {
        return this.onSelected;
    }

    public SelectBlock(@NotNull Object param, @NotNull Function3<Object, ? super SelectBuilder2<?>, Object, Unit> regFunction, @NotNull Function3<Object, Object, Object, ?> onSelected, @Nullable Function3<? super SelectBuilder2<?>, Object, Object, ? extends Function1<? super Throwable, Unit>> onCancellation) {
        super();
        this.param = param;
        this.regFunction = (Function3)regFunction;
        this.onSelected = (Function3)onSelected;
        this.onCancellation = (Function3)onCancellation;
    }

    /**
     * Default-argument form: when mask has the 8 bit set, onCancellation is treated as omitted and
     * becomes null, and the passed value is ignored. Other mask bits and the marker have no
     * effect.
     */
    public SelectBlock(Object param, Function3 regFunction, Function3 onSelected, Function3 onCancellation, int mask, DefaultConstructorMarker marker) {
        this(param, regFunction, onSelected, (mask & 8) != 0 ? null : onCancellation);
    }
}
