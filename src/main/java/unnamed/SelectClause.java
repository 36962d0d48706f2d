/*
 * Holds the parts of a select clause: an opaque state object, the function that registers a
 * select, an optional factory for cancellation handlers, and a result function. The constructors
 * store their arguments after unchecked casts that drop the wildcard bounds, and the getters
 * return those values unchanged.
 */
package unnamed;

public final class SelectClause implements TypedMarker {
    @NotNull
    public final Object state;
    @NotNull
    public final Function3<Object, SelectBuilder2<?>, Object, UnitValue> selectFunction;
    @Nullable2
    public final Function3<SelectBuilder2<?>, Object, Object, Transformer2<Throwable, UnitValue>> cancelFunction;
    @NotNull
    public final Function3<Object, Object, Object, Object> result;

    public SelectClause(@NotNull Object state, @NotNull Function3<Object, ? super SelectBuilder2<?>, Object, UnitValue> selectFunction,
                        @Nullable2 Function3<? super SelectBuilder2<?>, Object, Object, ? extends Transformer2<? super Throwable, UnitValue>> cancelFunction) {
        this.state = state;
        // The cast goes through raw Function3 so the wildcard-typed argument fits the field; it is
        // unchecked, so a type mismatch shows up only when the function is called.
        this.selectFunction = (Function3<Object, SelectBuilder2<?>, Object, UnitValue>) (Function3) selectFunction;
        this.cancelFunction = (Function3<SelectBuilder2<?>, Object, Object, Transformer2<Throwable, UnitValue>>) (Function3) cancelFunction;
        // result is not a constructor argument; every instance gets BuilderFactory's default.
        result = BuilderFactory.defaultResultFunction();
    }

    @Override
    @NotNull
    public Function3<Object, SelectBuilder2<?>, Object, UnitValue> getSelectFunction() {
        return selectFunction;
    }

    @Override
    @NotNull
    public Object getState() {
        return state;
    }

    @Override
    @Nullable2
    public Function3<SelectBuilder2<?>, Object, Object, Transformer2<Throwable, UnitValue>> getCancelFunction() {
        return cancelFunction;
    }

    @Override
    @NotNull
    public Function3<Object, Object, Object, Object> getResult() {
        return result;
    }

    // default-arguments constructor: bit 4 of the mask leaves cancelFunction unset
    public SelectClause(Object state, Function3 selectFunction, Function3 cancelFunction, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 of the mask is checked; the other bits and the marker are ignored.
        this(state, selectFunction, (mask & 4) != 0 ? null : cancelFunction);
    }
}
