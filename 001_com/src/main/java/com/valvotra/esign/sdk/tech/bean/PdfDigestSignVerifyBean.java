package com.valvotra.esign.sdk.tech.bean;

/**
 * A PDF digest signature (Base64 PKCS#7 with signed attributes) to verify.
 */
public class PdfDigestSignVerifyBean {

	private String signature;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
