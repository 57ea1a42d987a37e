package esign.utils.security.model;

/** Asymmetric key algorithms. */
public enum AsymmetricAlgorithmModel {
    RSA, DSA
}
