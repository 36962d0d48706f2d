/*
 * Creates a ProviderPlatform only when ProviderPlatform.isSupported() reports support and
 * otherwise returns null, so callers must check the result.
 */
package unnamed;

public final class ConditionalFactory {
    public ConditionalFactory() {
    }

    @Nullable2
    public final ProviderPlatform create() {
        return this.isSupported() ? new ProviderPlatform((DefaultConstructorMarker)null) : null;
    }

    public final boolean isSupported() {
        return ProviderPlatform.isSupported();
    }

    /**
     * The marker argument is ignored and construction goes through the no-argument constructor.
     */
    public ConditionalFactory(DefaultConstructorMarker marker) {
        this();
    }
}
