/*
 * Holds the id of an event certificate, null until a caller sets it.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 创建事件证书结果
 */
public class EventCertResult extends Result {

	private String certId;

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}
}
