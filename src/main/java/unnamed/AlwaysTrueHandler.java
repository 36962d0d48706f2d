/*
 * Shared one-argument function that answers true for every Throwable it is given; the static
 * initializer builds the single INSTANCE that callers reuse.
 */
package unnamed;

public final class AlwaysTrueHandler extends Lambda<Boolean> implements Transformer2<Throwable, Boolean> {
    public static final AlwaysTrueHandler INSTANCE;

    @Override
    @NotNull
    public final Boolean invoke(@NotNull final Throwable it) {
        return true;
    }

    public AlwaysTrueHandler() {
        super(1);
    }

    static {
        AlwaysTrueHandler instance = new AlwaysTrueHandler();
        INSTANCE = instance;
    }
}
