/*
 * Result reply carrying the id of the added event certificate, on top of the status fields it
 * inherits from Result.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.result.Result;

/**
 * Reply of techAddDigestEventCert.
 */
public class AddUniteEventCertBean extends Result {

	private String certId;

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}
}
