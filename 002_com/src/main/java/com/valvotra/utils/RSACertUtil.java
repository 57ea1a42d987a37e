/*
 * Extracts the public key from an X.509 certificate by re-encoding it and parsing it again through
 * the standard X.509 CertificateFactory.
 */
package com.valvotra.utils;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSACertUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(RSACertUtil.class);

    public static PublicKey getPublicKeyByCert(X509Certificate signCert) {
        PublicKey publicKey = null;
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(signCert.getEncoded());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads certificates until the stream is exhausted, keeping the key of the last one;
            // on any exception it logs and returns null, or a key parsed before the failure.
            while (input.available() > 0) {
                publicKey = cf.generateCertificate(input).getPublicKey();
            }

        } catch (Exception e) {
            LOGGER.error("获取公钥失败", e);
        }

        return publicKey;
    }

}
