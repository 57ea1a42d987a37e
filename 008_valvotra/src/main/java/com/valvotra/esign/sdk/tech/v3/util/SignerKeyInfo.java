/*
 * Holds one signer's private key, public key, certificate, algorithm name and provider name. The
 * subclasses in this package fill the package-private fields in their constructors; any part not
 * supplied stays null.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.security.PrivateKey;
import java.security.PublicKey;

public class SignerKeyInfo {
   PrivateKey privateKey;
  String signAlgorithm;

  String provider;

  Certificate certificate;

  PublicKey publicKey;

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
