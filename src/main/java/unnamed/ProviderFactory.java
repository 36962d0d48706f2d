/*
 * Creates an m7 provider only when m7.t() reports support; otherwise createProvider returns null.
 */
package unnamed;

public final class ProviderFactory {

    public ProviderFactory() {}

    public final boolean isSupported() {
        return m7.t();
    }

    @nl2
    public final yw2 createProvider() {
        return this.isSupported() ? new m7() : null;
    }

    public ProviderFactory(ld0 marker) {
        this();
    }
}
