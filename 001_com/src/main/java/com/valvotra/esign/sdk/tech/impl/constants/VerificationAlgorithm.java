package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * Signature algorithm a signature is verified with.
 */
public enum VerificationAlgorithm {
	SHA256WITHRSA, SM3WITHSM2
}
