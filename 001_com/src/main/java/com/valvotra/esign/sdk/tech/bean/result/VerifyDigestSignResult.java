package com.valvotra.esign.sdk.tech.bean.result;

import com.valvotra.esign.sdk.tech.bean.StandardCertBean;

/**
 * Result of a digital signature check: the signer certificate.
 */
public class VerifyDigestSignResult extends Result {

	private StandardCertBean certBean;

	public StandardCertBean getCertBean() {
		return certBean;
	}

	public void setCertBean(StandardCertBean certBean) {
		this.certBean = certBean;
	}
}
