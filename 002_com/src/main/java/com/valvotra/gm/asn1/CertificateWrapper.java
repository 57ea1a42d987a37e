/*
 * Lets a parsed ASN.1 certificate be used wherever a java.security.cert.X509Certificate is
 * expected, by handing it to the X509CertificateObject superclass.
 */
package com.valvotra.gm.asn1;

import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.jce.provider.X509CertificateObject;

import java.security.cert.CertificateParsingException;

/**
 * An ASN.1 certificate (SM2 ones included) as a java.security.cert.X509Certificate.
 */
public class CertificateWrapper extends X509CertificateObject {

    /**
     * Any parsing error from the superclass surfaces as CertificateParsingException.
     */
    public CertificateWrapper(Certificate certificate) throws CertificateParsingException {
        super(certificate);
    }
}
