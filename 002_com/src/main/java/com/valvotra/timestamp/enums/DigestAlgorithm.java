package com.valvotra.timestamp.enums;

/**
 * Digest of the data a time stamp is requested for; getDigest is the JCA digest name.
 */
public enum DigestAlgorithm {
    SHA1("SHA-1"),
    SHA256("SHA-256"),
    SM3("SM3");

    private final String digest;

    DigestAlgorithm(String digest) {
        this.digest = digest;
    }

    public String getDigest() {
        return digest;
    }
}
