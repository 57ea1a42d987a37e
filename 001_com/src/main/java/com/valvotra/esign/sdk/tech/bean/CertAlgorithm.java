package com.valvotra.esign.sdk.tech.bean;

/**
 * Key algorithm of a signer certificate.
 */
public enum CertAlgorithm {
	RSA(1), SM2(2);

	private final int type;

	CertAlgorithm(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
