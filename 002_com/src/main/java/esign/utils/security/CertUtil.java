/*
 * Builds a Cert from DER bytes with the default security provider's certificate factory; any parse
 * failure becomes an IllegalArgumentException.
 */
package esign.utils.security;

import esign.utils.security.provider.SecurityProvider;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;

/** Parses DER certificates. */
public abstract class CertUtil {

    public static Cert parse(byte[] der) {
        try {
            return new Cert((X509Certificate) SecurityProvider.Default.factory()
                    .generateCertificate(new ByteArrayInputStream(der)));
        } catch (Exception e) {
            // Bad bytes surface as one unchecked exception that keeps the factory error as its
            // cause.
            throw new IllegalArgumentException("invalid certificate", e);
        }
    }
}
