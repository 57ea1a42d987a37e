/*
 * Extracts the public key from an X.509 certificate by re-parsing its DER encoding with a
 * CertificateFactory; any failure is logged and yields null.
 */
package com.valvotra.tgpdfsign.helper;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertificateUtil.class);

    public static PublicKey getPublicKeyByCert(X509Certificate signCert) {
        PublicKey publicKey = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(signCert.getEncoded());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // If the encoded bytes held several certificates back to back, the loop would keep
            // only the key of the last one.
            while (bis.available() > 0)
                publicKey = cf.generateCertificate(bis).getPublicKey();
        } catch (Exception e) {
            LOGGER.error("获取公钥失败", e);
        }
        return publicKey;
    }
}
