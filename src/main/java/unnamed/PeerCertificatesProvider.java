/*
 * Wraps a certificate-list supplier so that an SSLPeerUnverifiedException yields an empty list
 * instead of propagating.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class PeerCertificatesProvider extends Lambda<List<? extends Certificate>> implements Function0<List<? extends Certificate>> {
    public final Function0 $delegate;

    public PeerCertificatesProvider(Function0<? extends List<? extends Certificate>> function0) {
        // Arity zero: the wrapper takes no arguments.
        super(0);
        this.$delegate = function0;
    }

    @Override
    @NotNull
    public final List<Certificate> getPeerCertificates() {
        List list;
        try {
            // lets the compiler accept the catch below
            if (false) {
                throw (SSLPeerUnverifiedException) null;
            }
            list = (List) $delegate.getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            // An unverified peer is reported as having no certificates.
            list = EmptyLists.emptyList();
        }
        return list;
    }
}
