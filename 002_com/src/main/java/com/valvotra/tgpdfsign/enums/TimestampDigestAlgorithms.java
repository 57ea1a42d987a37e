/*
 * Digest algorithms for timestamps, each carrying the algorithm name string that getDigest()
 * returns.
 */
package com.valvotra.tgpdfsign.enums;

public enum TimestampDigestAlgorithms{
    SHA256("SHA-256"),
    SM3("SM3"),
    SHA1("SHA-1");

    private String digest;

    TimestampDigestAlgorithms(String digest){
        this.digest = digest;
    }
    public String getDigest() {
        return digest;
    }


    public static TimestampDigestAlgorithms getDigest(String digest) {
        for (TimestampDigestAlgorithms digestAlgo : values()) {
            // Matches either the constant name or the algorithm string, ignoring case, so "sha256"
            // and "SHA-256" both give SHA256; null or "MD5" reaches the SHA256 fallback.
            if(digestAlgo.name().equalsIgnoreCase(digest) ||digestAlgo.getDigest().equalsIgnoreCase(digest)){
                return digestAlgo;
            }
        }
        return SHA256;
    }

}
