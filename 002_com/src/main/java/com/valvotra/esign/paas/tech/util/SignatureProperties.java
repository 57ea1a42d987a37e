/*
 * Carries the key material and algorithm choice that SignatureTemplate's sign and verify methods
 * read through the getters. The package-private fields are set by subclass constructors such as
 * SM2SignatureProperties, and any part not supplied stays null.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.security.PrivateKey;
import java.security.PublicKey;

public class SignatureProperties {
    /** 私钥 **/
    PrivateKey privateKey;
    /** 公钥 **/
    PublicKey publicKey;
    /** 证书 **/
    Certificate certificate;
    /** 服务提供商 **/
    String provider;
    /** 签名算法 **/
    String signatureAlgorithm;

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
