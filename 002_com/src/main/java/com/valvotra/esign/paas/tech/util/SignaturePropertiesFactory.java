/*
 * Picks the SM2 or RSA properties class, by signature algorithm OID for verifying or by
 * SignAlgorithm for signing.
 */
package com.valvotra.esign.paas.tech.util;

public class SignaturePropertiesFactory {



    /** 根据签名算法OID构建验签属性 **/
    public static SignatureProperties build(String algorithmOid, byte[] certByte) {
        // Only this exact OID string selects SM2; any other value, including null, falls to RSA.
        // The empty private-key array makes the result verify-only.
        if("1.2.156.10197.1.501".equalsIgnoreCase(algorithmOid)){
            return new SM2SignatureProperties(new byte[0], certByte);
        }
        return new RSASignatureProperties(new byte[0], certByte);
    }

    public static SignatureProperties build(SignAlgorithm signAlgorithm, byte[] privateKeyByte, byte[] certByte) {
        switch (signAlgorithm){
            case SM3WITHSM2:
                return new SM2SignatureProperties(privateKeyByte, certByte);
            case SHA256WITHRSA:
                return new RSASignatureProperties(privateKeyByte, certByte);
            default: return null;
        }
    }
}
