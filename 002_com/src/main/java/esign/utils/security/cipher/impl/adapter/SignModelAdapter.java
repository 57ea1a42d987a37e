package esign.utils.security.cipher.impl.adapter;

import esign.utils.security.model.AsymmetricAlgorithmModel;

/** The JCA key algorithm name of an asymmetric algorithm. */
public enum SignModelAdapter {
    RSA(AsymmetricAlgorithmModel.RSA, "RSA"),
    DSA(AsymmetricAlgorithmModel.DSA, "DSA");

    private final AsymmetricAlgorithmModel model;
    private final String algorithm;

    SignModelAdapter(AsymmetricAlgorithmModel model, String algorithm) {
        this.model = model;
        this.algorithm = algorithm;
    }

    public static SignModelAdapter from(AsymmetricAlgorithmModel model) {
        for (SignModelAdapter a : values()) {
            if (a.model == model) {
                return a;
            }
        }
        throw new IllegalArgumentException("unsupported algorithm: " + model);
    }

    public String algorithm() {
        return algorithm;
    }
}
