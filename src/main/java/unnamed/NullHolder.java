/*
 * Stateless class whose static NONE field is null rather than an instance.
 */
package unnamed;

public final class NullHolder {
    public static final NullHolder NONE = null;

    public NullHolder() {
    }

    public NullHolder(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
