/*
 * Fills the SignatureProperties fields for SM2: a private key from raw scalar bytes, and a
 * certificate plus its public key from DER certificate bytes. The provider is always "SM". Any
 * failure is rethrown wrapped in a RuntimeException.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.ec.PrivateKeyImpl;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * sm属性封装
 * */
public class SM2SignatureProperties extends SignatureProperties {
    public SM2SignatureProperties(byte[] privateByte, byte[] certByte) {
        ByteArrayInputStream bIn  = null;
        ASN1InputStream aIn = null;
        try {
            // An empty array skips that part and leaves the field null, which is how the factory
            // builds verify-only properties. The bytes are read as an unsigned big-endian number.
            if(privateByte.length>0) {
                privateKey = new PrivateKeyImpl(new BigInteger(1, privateByte));
            }
            if(certByte.length>0) {
                bIn = new ByteArrayInputStream(certByte);
                aIn = new ASN1InputStream(bIn);
                certificate = Certificate.getInstance((ASN1Sequence) aIn.readObject());
                publicKey = SM2Helper.parsePublicKey(certificate);
            }
            provider = SMProvider.PROVIDER_NAME;
            // JCA algorithm lookup ignores case, so this spelling matches SMProvider's
            // ALG_SIGN_SM2.
            signatureAlgorithm = "SM3WithSM2";
        }catch (Exception e){
            throw new RuntimeException(e);
        } finally {
            try {if(aIn!=null) aIn.close();}catch (IOException exception){}
            try {if( bIn!=null) bIn.close();}catch(IOException exception){}
        }
    }
}
