package unnamed;

/**
 * Creates a {@code Runnable} that invokes the given function when run.
 */
public final class RunnableFactory {
    /**
     * Each call returns a new wrapper around the function; nothing is cached.
     */
    @NotNull
    public static final Runnable toRunnable(@NotNull Function0<UnitValue> function) {
        return new FunctionRunnable(function);
    }
}
