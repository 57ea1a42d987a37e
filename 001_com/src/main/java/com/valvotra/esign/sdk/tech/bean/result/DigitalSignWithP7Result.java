package com.valvotra.esign.sdk.tech.bean.result;

import com.valvotra.esign.sdk.tech.bean.StandardCertBean;

/**
 * Result of a PKCS#7 digital signing: the signature, its sign service id and signer certificate.
 */
public class DigitalSignWithP7Result extends Result {

	private String signature;

	private String signServiceId;

	private StandardCertBean certBean;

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

	public StandardCertBean getCertBean() {
		return certBean;
	}

	public void setCertBean(StandardCertBean certBean) {
		this.certBean = certBean;
	}
}
