package esign.util.signutil;

/**
 * Digest algorithms for data signatures: SHA1 (RSA certificates) and SM3 (SM2 certificates).
 */
public enum DigestProivder {
	SHA1, SM3
}
