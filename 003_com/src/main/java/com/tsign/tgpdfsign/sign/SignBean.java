package com.tsign.tgpdfsign.sign;

import java.io.Serializable;

/**
 * One signature found in a PDF and the outcome of checking it.
 */
public class SignBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fieldName;
	private String signer;
	private String certSn;
	private String issuer;
	private String signDate;
	private boolean verified;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getSigner() {
		return signer;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public String getCertSn() {
		return certSn;
	}

	public void setCertSn(String certSn) {
		this.certSn = certSn;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	/** True when the signature value checks against the signed bytes and its certificate. */
	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
}
