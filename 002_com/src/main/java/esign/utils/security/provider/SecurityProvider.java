package esign.utils.security.provider;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/** Where X.509 certificates and CRLs are parsed: Default is the JDK's own provider. */
public enum SecurityProvider {
    Default;

    public CertificateFactory factory() throws CertificateException {
        return CertificateFactory.getInstance("X.509");
    }
}
