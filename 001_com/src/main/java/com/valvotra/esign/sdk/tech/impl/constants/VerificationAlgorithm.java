package com.valvotra.esign.sdk.tech.impl.constants;

/**
 * Signature algorithm a signature is verified with, by its JCA name.
 */
public enum VerificationAlgorithm {
	SHA256WITHRSA("SHA256withRSA"), SM3WITHSM2("SM3withSM2");

	private final String signAlg;

	VerificationAlgorithm(String signAlg) {
		this.signAlg = signAlg;
	}

	public String getSignAlg() {
		return signAlg;
	}
}
