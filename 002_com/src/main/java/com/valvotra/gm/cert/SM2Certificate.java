package com.valvotra.gm.cert;

import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

/**
 * A certificate whose key is an SM2 key, held as its ASN.1 structure.
 */
public class SM2Certificate {

    private final Certificate certificate;

    public SM2Certificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public Certificate getCertificate() {
        return certificate;
    }
}
