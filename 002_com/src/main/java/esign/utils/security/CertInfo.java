package esign.utils.security;

import esign.utils.security.provider.SecurityProvider;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;

/**
 * The readable fields of an X.509 certificate: subject and issuer names, serial number (upper
 * case hex) and validity.
 */
public class CertInfo {

    private final X509Certificate cert;

    public CertInfo(X509Certificate cert) {
        this.cert = cert;
    }

    public CertInfo(X509CertificateHolder holder, SecurityProvider provider) {
        try {
            this.cert = (X509Certificate) provider.factory()
                    .generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
        } catch (Exception e) {
            throw new IllegalArgumentException("invalid certificate", e);
        }
    }

    public X509Certificate getCert() {
        return cert;
    }

    public Name getSubject() {
        return new Name(cert.getSubjectX500Principal().getName());
    }

    public Name getIssuer() {
        return new Name(cert.getIssuerX500Principal().getName());
    }

    public String getSerialNumber() {
        return cert.getSerialNumber().toString(16).toUpperCase();
    }

    public Date getStartTime() {
        return cert.getNotBefore();
    }

    public Date getEndTime() {
        return cert.getNotAfter();
    }

    /** A distinguished name (RFC 2253 text). */
    public static class Name {
        private final String dn;

        public Name(String dn) {
            this.dn = dn;
        }

        public String getDn() {
            return dn;
        }

        /** The name by which time stamp servers are chosen: the CN. */
        public String getName() {
            return getCn();
        }

        /** The common name (CN), or null when the name has none. */
        public String getCn() {
            try {
                for (Rdn rdn : new LdapName(dn).getRdns()) {
                    if ("CN".equalsIgnoreCase(rdn.getType())) {
                        return String.valueOf(rdn.getValue());
                    }
                }
            } catch (Exception e) {
                // not a parsable name
            }
            return null;
        }
    }
}
