/*
 * Builds an RSA SignerKeyInfo from raw bytes: a PKCS#8 private key, and a DER X.509 certificate
 * whose public key is extracted. An empty array skips that part and leaves its field null.
 * Provider and algorithm are set to "BC" and "SHA256WithRSA" when parsing succeeds. Any failure,
 * including a null array, is rethrown as RuntimeException, and the ASN.1 streams are closed in
 * finally either way.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSignerKeyInfo extends SignerKeyInfo {


    public RsaSignerKeyInfo(byte[] privateKeyBytes, byte[] certificateBytes) {
        ByteArrayInputStream bis = null;
        ASN1InputStream asn1In = null;

        try {
            if (privateKeyBytes.length > 0) {
                PKCS8EncodedKeySpec   priPKCS8   = new  PKCS8EncodedKeySpec( privateKeyBytes );
                KeyFactory keyf = KeyFactory.getInstance("RSA");
                this.privateKey = keyf.generatePrivate(priPKCS8);
            }
            if (certificateBytes.length > 0) {

                bis = new ByteArrayInputStream(certificateBytes);
                asn1In = new ASN1InputStream(bis);
                // The certificate must begin with an ASN.1 SEQUENCE; anything else fails the cast
                // and ends as a RuntimeException.
                ASN1Sequence aSeq = (ASN1Sequence) asn1In.readObject();


                this.certificate = Certificate.getInstance(aSeq);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                // The DER form of SubjectPublicKeyInfo is the X.509 key encoding that
                // X509EncodedKeySpec expects.
                X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(certificate.getSubjectPublicKeyInfo().getEncoded());

                this.publicKey = keyFactory.generatePublic(pubKeySpec);

            }
            this.provider = "BC";
            this.signAlgorithm = "SHA256WithRSA";
        }catch (Exception e) {
            throw  new RuntimeException(e);
        }

        finally {
            try {
                if (asn1In != null) {
                    asn1In.close();
                }
            }catch (IOException e) {
            }

            try {
                if (bis != null) {
                    bis.close();
                }
            }catch (IOException e) {

            }
        }
    }
}
