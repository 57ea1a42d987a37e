/*
 * Pairs each supported signing scheme with its JCA signature name, hash name, key algorithm,
 * provider name and timestamp digest algorithm, so one value selects all of them.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.timestamp.enums.DigestAlgorithm;

public enum SignAlgorithm {
    SHA256WITHRSA("SHA256WithRSA", "SHA256", "RSA", "BC", DigestAlgorithm.SHA256),
    SM3WITHSM2("SM3withSM2", "SM3", "SM2", "SM", DigestAlgorithm.SM3),
    ;

    /**
     * Matches on the key algorithm name, ignoring case, so "sm2" gives SM3WITHSM2 and "rsa" gives
     * SHA256WITHRSA. Null or any unknown name also falls back to SHA256WITHRSA instead of failing.
     */
    public static SignAlgorithm convert(String alg){
        for(SignAlgorithm signAlgorithm : values()){
            if(signAlgorithm.getEncrypetAlg().equalsIgnoreCase(alg))
                return signAlgorithm;
        }
        return SHA256WITHRSA;
    }
    /** 签名算法 */
    private String signAlg;
    /** Hash算法 */
    private String hashAlg;
    private String encrypetAlg;
    private String provider;
    private DigestAlgorithm digestAlgorithm;

    SignAlgorithm(String signAlg, String hashAlg, String encrypetAlg, String provider,
                  DigestAlgorithm digestAlgorithm) {
        this.signAlg = signAlg;
        this.hashAlg = hashAlg;
        this.encrypetAlg = encrypetAlg;
        this.provider = provider;
        this.digestAlgorithm = digestAlgorithm;
    }

    public String getSignAlg() {
        return signAlg;
    }

    public String getHashAlg() {
        return hashAlg;
    }

    public String getEncrypetAlg() {
        return encrypetAlg;
    }

    public String getProvider() {
        return provider;
    }

    public DigestAlgorithm getDigestAlgorithm() {
        return digestAlgorithm;
    }
}
