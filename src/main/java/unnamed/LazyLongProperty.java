/*
 * A Task whose run calls the source function again each time and converts its Number result to a
 * long.
 */
package unnamed;

public final class LazyLongProperty extends Task {
    public final Function0 source;
    public final String name;

    public LazyLongProperty(Function0 source, String name, String traceName) {
        super(traceName, false, 2, null);
        this.source = source;
        this.name = name;
    }

    @Override
    public long run() {
        // Throws ClassCastException if the source returns something other than a Number.
        return ((Number) this.source.invoke()).longValue();
    }
}
