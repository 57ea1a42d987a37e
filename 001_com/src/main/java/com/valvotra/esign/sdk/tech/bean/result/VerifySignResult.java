package com.valvotra.esign.sdk.tech.bean.result;

import com.valvotra.esign.sdk.tech.bean.CertBean;

/**
 * Result of a data signature check: the signer's certificate.
 */
public class VerifySignResult extends Result {

	private CertBean certBean;

	public CertBean getCertBean() {
		return certBean;
	}

	public void setCertBean(CertBean certBean) {
		this.certBean = certBean;
	}
}
