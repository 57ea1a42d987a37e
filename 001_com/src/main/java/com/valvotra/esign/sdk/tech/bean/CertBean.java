/*
 * Carries one signing certificate's details as plain strings: cn, sn, issuerCN, the start and end
 * dates, and the certificate itself in Base64. Setters store values as given, with no parsing or
 * checks, so the dates keep whatever text format the caller supplied.
 */
package com.valvotra.esign.sdk.tech.bean;

/**
 * 签名证书信息
 */
public class CertBean {

	private String cn;

	private String sn;

	private String issuerCN;

	private String startDate;

	private String endDate;

	private String certBase64;

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getIssuerCN() {
		return issuerCN;
	}

	public void setIssuerCN(String issuerCN) {
		this.issuerCN = issuerCN;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCertBase64() {
		return certBase64;
	}

	public void setCertBase64(String certBase64) {
		this.certBase64 = certBase64;
	}
}
