package esign.utils.security;

import java.security.cert.X509Certificate;

/** A parsed X.509 certificate (see CertUtil.parse). */
public class Cert extends CertInfo {

    public Cert(X509Certificate cert) {
        super(cert);
    }
}
