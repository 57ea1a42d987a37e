package com.valvotra.esign.sdk.tech.bean.result;

/**
 * Result of a PDF digest signing: the Base64 signature and the sign service id.
 */
public class PdfDigestSignResult extends Result {

	private String signature;

	private String signServiceId;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignServiceId() {
		return signServiceId;
	}

	public void setSignServiceId(String signServiceId) {
		this.signServiceId = signServiceId;
	}
}
