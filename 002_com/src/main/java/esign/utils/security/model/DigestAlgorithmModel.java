package esign.utils.security.model;

/** Digest algorithms the signers and digesters offer. */
public enum DigestAlgorithmModel {
    MD5, SHA1, SHA256
}
