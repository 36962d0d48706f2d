package unnamed;

/**
 * Holds an API key together with a boolean task source.
 */
public final class BooleanStateHolder {

    /**
     * Holds the API key.
     */
    public final ApiKey<?> source;

    /**
     * TaskSource for the boolean result.
     */
    public final TaskSource<Boolean> signal;

    /**
     * Each holder creates its own TaskSource and stores the API key as given.
     */
    public BooleanStateHolder(ApiKey<?> source) {
        this.signal = new TaskSource<>();
        this.source = source;
    }

    /**
     * Return the API key.
     */
    public final ApiKey<?> getSource() {
        return this.source;
    }

    /**
     * Return the TaskSource for the result.
     */
    public final TaskSource<Boolean> getSignal() {
        return this.signal;
    }

}
