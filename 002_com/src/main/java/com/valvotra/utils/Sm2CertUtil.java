/*
 * Extracts the public key of an SM2 certificate by re-parsing its DER encoding into the ASN.1
 * Certificate structure and handing that to CertificateKeyParser.
 */
package com.valvotra.utils;

import com.valvotra.CertificateKeyParser;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sm2CertUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(Sm2CertUtil.class);

    public static PublicKey getPublicKeyByCert(X509Certificate signCert) {
        PublicKey publicKey = null;
        try {
            Certificate instance =
                    Certificate.getInstance(
                            (ASN1Sequence) new ASN1InputStream(signCert.getEncoded()).readObject());
            publicKey = CertificateKeyParser.parsePublicKey(instance);
        } catch (Throwable t) {
            LOGGER.error("获取公钥失败", t);
        }

        return publicKey;
    }

}
