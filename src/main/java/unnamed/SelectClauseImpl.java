/*
 * Holds the four parts of a select clause: the clause value, the registration function, the
 * result-processing function and an optional factory for a cancellation handler. The getters
 * return them unchanged. A second constructor takes a bit mask that can replace the cancellation
 * factory with its default.
 */
package unnamed;

public final class SelectClauseImpl<Q> implements SelectClauseSpec<Q> {
    @NotNull
    public final Function3<Object, SelectHandle<?>, Object, Unit> registerFn;
    @NotNull
    public final Object clauseValue;
    /**
     * Null means the clause supplies no cancellation handler.
     */
    @Nullable
    public final Function3<SelectHandle<?>, Object, Object, Function1<Throwable, Unit>> onCancellationFn;
    @NotNull
    public final Function3<Object, Object, Object, Object> processFn;

    public SelectClauseImpl(@NotNull Object clauseValue, @NotNull Function3<Object, ? super SelectHandle<?>, Object, Unit> registerFn, @NotNull Function3<Object, Object, Object, ? extends Object> processFn, @Nullable Function3<? super SelectHandle<?>, Object, Object, ? extends Function1<? super Throwable, Unit>> onCancellationFn) {
        this.clauseValue = clauseValue;
        // These casts only change generic type parameters; they do no conversion at run time.
        this.registerFn = (Function3)registerFn;
        this.processFn = (Function3)processFn;
        this.onCancellationFn = (Function3)onCancellationFn;
    }

    @Override
    @NotNull
    public Function3<Object, SelectHandle<?>, Object, Unit> getRegisterFn() {
        return this.registerFn;
    }

    @Override
    @NotNull
    public Object getValue() {
        return this.clauseValue;
    }

    @Override
    @Nullable
    public Function3<SelectHandle<?>, Object, Object, Function1<Throwable, Unit>> getOnCancellationFn() {
        return this.onCancellationFn;
    }

    @Override
    @NotNull
    public Function3<Object, Object, Object, Object> getProcessFn() {
        return this.processFn;
    }

    // Bit 8 of the mask means that onCancellationFn takes its default value null
    public SelectClauseImpl(Object clauseValue, Function3 registerFn, Function3 processFn, Function3 onCancellationFn, int mask, DefaultConstructorMarker marker) {
        // The mask is tested against 8 alone. For example, mask 9 or 8 discards the passed
        // onCancellationFn and uses null, while mask 0 or 1 keeps it. The marker argument is not
        // used.
        this(clauseValue, registerFn, processFn, (mask & 8) != 0 ? null : onCancellationFn);
    }
}
