/*
 * Gives access to SocketAdapterRegistry's default SocketAdapter and holds no state. The
 * constructor that takes a marker simply calls the no-argument one.
 */
package unnamed;

public final class ProviderHolder {

    public ProviderHolder() {
    }

    @NotNull
    public final SocketAdapter getProvider() {
        return SocketAdapterRegistry.getDefault();
    }

    public ProviderHolder(DefaultConstructorMarker marker) {
        this();
    }
}
