package esign.utils.security.cipher.impl.adapter;

import esign.utils.security.model.DigestAlgorithmModel;

/** The JCA name part of a digest, as in "SHA256withRSA" or "HmacSHA256". */
public enum DigestModelAdapter {
    MD5(DigestAlgorithmModel.MD5, "MD5"),
    SHA1(DigestAlgorithmModel.SHA1, "SHA1"),
    SHA256(DigestAlgorithmModel.SHA256, "SHA256");

    private final DigestAlgorithmModel model;
    private final String algorithm;

    DigestModelAdapter(DigestAlgorithmModel model, String algorithm) {
        this.model = model;
        this.algorithm = algorithm;
    }

    public static DigestModelAdapter from(DigestAlgorithmModel model) {
        for (DigestModelAdapter a : values()) {
            if (a.model == model) {
                return a;
            }
        }
        throw new IllegalArgumentException("unsupported digest: " + model);
    }

    public String algorithm() {
        return algorithm;
    }
}
