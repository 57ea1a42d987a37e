/*
 * Extracts the public key from an X.509 certificate by re-parsing its DER encoding with the
 * bundled ASN.1 classes and handing the parsed certificate to CertificateKeyParser.
 */
package com.valvotra.tgpdfsign.helper;

import com.valvotra.CertificateKeyParser;
import com.valvotra.ec.EcPublicKey;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertPublicKeys {

    private static final Logger LOGGER = LoggerFactory.getLogger(CertPublicKeys.class);

    public static PublicKey getPublicKeyByCert(X509Certificate signCert) {
        EcPublicKey publicKey = null;
        try {
            ASN1InputStream asn1InputStream = new ASN1InputStream(signCert.getEncoded());
            Certificate cer = Certificate.getInstance((ASN1Sequence) asn1InputStream.readObject());
            publicKey = CertificateKeyParser.parsePublicKey(cer);
        } catch (Throwable e) {
            LOGGER.error("获取公钥失败", e);
        }
        return publicKey;
    }

}
