/*
 * getDefault returns DefaultSource.current() on each call, and the marker constructor delegates to
 * the no-arg one.
 */
package unnamed;

public final class DefaultHolder {
    public DefaultHolder(ConstructorMarker constructorMarker) {
        this();
    }

    @NotNull2
    public final DefaultSource getDefault() {
        return DefaultSource.current();
    }

    public DefaultHolder() {
    }
}
