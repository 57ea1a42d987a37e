package com.valvotra.esign.sdk.tech.bean.result;

/**
 * Result of a PDF digest signature check: whether it passed and the signer certificate.
 */
public class PdfDigestSignVerifyResult extends Result {

	private boolean pass;

	private String certBase64;

	public boolean isPass() {
		return pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}

	public String getCertBase64() {
		return certBase64;
	}

	public void setCertBase64(String certBase64) {
		this.certBase64 = certBase64;
	}
}
