/*
 * Builds RSA signing material from DER bytes: a PKCS#8 private key, and an X.509 certificate whose
 * subject public key becomes the public key. It then sets the inherited provider name to "BC" and
 * the signature algorithm to SHA256WithRSA.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSASignatureProperties extends SignatureProperties {

    /**
     * An empty array skips its part and leaves that field unassigned here. A null array fails on
     * .length, and like any other failure it surfaces as a RuntimeException wrapping the cause.
     */
    public RSASignatureProperties(byte[] bPrivateKey, byte[] bCertificate) {
        InputStream certificateStream = null;
        ASN1InputStream derCerificate = null;
        try {
            if (bPrivateKey.length > 0) {
                KeySpec privateKeySpec = new PKCS8EncodedKeySpec(bPrivateKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                privateKey = keyFactory.generatePrivate(privateKeySpec);
            }

            if (bCertificate.length > 0) {
                certificateStream = new ByteArrayInputStream(bCertificate);

                derCerificate = new ASN1InputStream(certificateStream);
                // The first DER object must be a SEQUENCE; anything else fails the cast and is
                // wrapped like any other error.
                certificate = Certificate
                        .getInstance((ASN1Sequence) derCerificate.readObject());

                // The certificate's encoded SubjectPublicKeyInfo is exactly the form
                // X509EncodedKeySpec expects, so it converts directly into a public key.
                KeySpec publicKeySpec = new X509EncodedKeySpec(certificate
                        .getSubjectPublicKeyInfo().getEncoded());
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                publicKey = keyFactory.generatePublic(publicKeySpec);
            }

            provider = "BC";
            signatureAlgorithm = "SHA256WithRSA";
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Close failures are ignored, so they cannot replace the result or an earlier
            // exception.
            try {
                if (null != derCerificate) {
                    derCerificate.close();
                }
            } catch (IOException e) {
            }
            try {
                if (null != certificateStream) {
                    certificateStream.close();
                }
            } catch (IOException e) {
            }
        }

    }

}
