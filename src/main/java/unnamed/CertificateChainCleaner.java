/*
 * Defines an abstract step that takes a peer's certificate chain and a hostname and returns a
 * cleaned chain, failing with SSLPeerUnverifiedException; subclasses supply the logic.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificateChainCleaner {
    public static final CertificateChainCleanerCompanion Companion = new CertificateChainCleanerCompanion(null);

    /** Returns the cleaned certificate chain. */
    @NotNull
    public abstract List<Certificate> clean(@NotNull List<? extends Certificate> chain, @NotNull String hostname)
            throws SSLPeerUnverifiedException;

}
