package com.valvotra.esign.sdk.tech.bean;

/**
 * Format of a text signature: a bare PKCS#1 signature value or a PKCS#7 signed data.
 */
public enum SignatureFormat {
	PKCS1(1), PKCS7(7);

	private final Integer type;

	SignatureFormat(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
}
