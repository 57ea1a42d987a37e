package com.valvotra.esign.sdk.tech.bean;

/**
 * How a signer proves the signing: the mobile code, and the third-party mobile it was sent to.
 */
public class SignIdentifyBean {

	private String smCode;

	private String mobile;

	public SignIdentifyBean(String smCode) {
		this(smCode, null);
	}

	public SignIdentifyBean(String smCode, String mobile) {
		this.smCode = smCode;
		this.mobile = mobile;
	}

	public String getSmCode() {
		return smCode;
	}

	public void setSmCode(String smCode) {
		this.smCode = smCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
