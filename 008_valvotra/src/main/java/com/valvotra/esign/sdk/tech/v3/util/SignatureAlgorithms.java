/*
 * Maps hash algorithms and digest OIDs onto the algorithm pair used for verification; SM3 is the
 * only special case, and every other input, null included, falls back to SHA256 and SHA256WITHRSA.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.impl.constants.HashAlgorithm;
import com.valvotra.esign.sdk.tech.impl.constants.VerificationAlgorithm;

import org.apache.commons.lang.StringUtils;

public class SignatureAlgorithms {

    /**
     * 哈希算法映射到验证算法
     * 
     * @param hashType 哈希算法
     * @return 验证算法
     */
    public static VerificationAlgorithm toVerificationAlgorithm(HashAlgorithm hashType) {
        if (HashAlgorithm.SM3.equals(hashType)) {
            return VerificationAlgorithm.SM3WITHSM2;
        }
        return VerificationAlgorithm.SHA256WITHRSA;
    }

    /**
     * 将oid映射到哈希算法
     * @param digestAlgOID 哈希算法oid
     * @return 哈希算法
     */
    public static HashAlgorithm toHashAlgorithm(String digestAlgOID) {
        // StringUtils.equals accepts null, so a null OID gives SHA256 rather than throwing.
        if (StringUtils.equals("1.2.156.10197.1.401", digestAlgOID)) {
            return HashAlgorithm.SM3;
        }
        return HashAlgorithm.SHA256;
    }
}
