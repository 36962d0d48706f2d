/*
 * Wraps a fixed certificate list as a zero-argument function, and getCertificates returns the
 * stored list on each call.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

public final class CertificateListSupplier extends Lambda<List<? extends Certificate>> implements Function0<List<? extends Certificate>> {
    public final List certificates;

    @Override
    @NotNull
    public final List<Certificate> getCertificates() {
        return this.certificates;
    }

    public CertificateListSupplier(List certificates) {
        // Arity 0 matches Function0.
        super(0);
        this.certificates = certificates;
    }
}
