/*
 * SM2 counterpart of RsaSignerKeyInfo, with the same empty-array skipping, stream closing in
 * finally and RuntimeException wrapping. The private key is a raw scalar wrapped in Sm2PrivateKey,
 * and the public key comes from the certificate through Sm2KeyUtil. The provider name "SM" matches
 * SmSecurityProvider.PROVIDER_NAME.
 */
package com.valvotra.esign.sdk.tech.v3.util;


import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

public class Sm2SignerKeyInfo extends  SignerKeyInfo {

    public Sm2SignerKeyInfo(byte[] privateKeyBytes, byte[] certificateBytes) {
        ByteArrayInputStream bis = null;
        ASN1InputStream asn1In = null;
        try {
            if (privateKeyBytes.length > 0) {

                // BigInteger(1, bytes) reads the bytes as unsigned big-endian, so a leading byte
                // of 0x80 or above still gives a positive value; {0x01, 0x00} gives 256.
                this.privateKey = new  Sm2PrivateKey(new BigInteger(1, privateKeyBytes));
            }
            if (certificateBytes.length > 0) {
                bis = new ByteArrayInputStream(certificateBytes);
                asn1In = new ASN1InputStream(bis);
                ASN1Sequence aSeq = (ASN1Sequence) asn1In.readObject();


                this.certificate = Certificate.getInstance(aSeq);

                this.publicKey = Sm2KeyUtil.toPublicKey(this.certificate);

            }

            this.provider = "SM";
            this.signAlgorithm = "SM3WithSM2";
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
