package com.valvotra.esign.sdk.tech.bean;

/**
 * The account a willingness signing is made for, and the certificate it must use when one is
 * appointed.
 */
public class SigningAccount {

	/** Kind of the appointed certificate; an EVENT certificate is finished after signing. */
	public enum CertType {
		STANDARD, EVENT
	}

	private String signAccountId;

	private String appointCertId;

	private CertType appointCertType;

	public String getSignAccountId() {
		return signAccountId;
	}

	public void setSignAccountId(String signAccountId) {
		this.signAccountId = signAccountId;
	}

	public String getAppointCertId() {
		return appointCertId;
	}

	public void setAppointCertId(String appointCertId) {
		this.appointCertId = appointCertId;
	}

	public CertType getAppointCertType() {
		return appointCertType;
	}

	public void setAppointCertType(CertType appointCertType) {
		this.appointCertType = appointCertType;
	}
}
