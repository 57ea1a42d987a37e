package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * Digest algorithm of a signature: SHA-256 for RSA keys, SM3 for SM2 keys.
 */
public enum HashAlgorithm {
	SHA256, SM3
}
