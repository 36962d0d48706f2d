package unnamed;

public final class ChainedInvoker extends Lambda implements Transformer2 {
	public final Transformer2 action;

	// Runs the wrapped function for its side effect and hands the argument back unchanged.
	@Override
	public final Object invoke(final Object o) {
		this.action.invoke(o);
		return o;
	}

    /**
     * Arity 1: takes one argument.
     */
    public ChainedInvoker(final Transformer2 action) {
        super(1);
        this.action = action;
    }
}
