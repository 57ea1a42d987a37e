/*
 * Receives the certificate id of an event certificate reply; EventCertResult carries the same
 * single id.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

/**
 * Reply of techAddEventCertUrl.
 */
public class EventCertResultBean extends Result {

	private String certId;

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}
}
