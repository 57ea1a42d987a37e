/*
 * Plain holder for a certificate's summary fields, all kept as strings exactly as given, with no
 * parsing or checks. The first five setters return this so they can be chained. The last three
 * return void, so a chain has to end before any of them.
 */
package com.valvotra.certinfo;

public class CertificateInfo {

	private String cn;
	private String sn;
	private String startDate;
	private String endDate;
	private String issuerCN;
	private String subjectDn;
	private String issuerDn;
	private String certBase64;
	
	public String getCn() {
		return cn;
	}
	/**
	 * Returns this for chaining, e.g. new CertificateInfo().setCn(a).setSn(b).setIssuerCN(c).
	 */
	public CertificateInfo setCn(String cn) {
		this.cn = cn;
		return this;
	}
	
	public String getSn() {
		return sn;
	}
	public CertificateInfo setSn(String sn) {
		this.sn = sn;
		return this;
	}
	public String getStartDate() {
		return startDate;
	}
	public CertificateInfo setStartDate(String startDate) {
		this.startDate = startDate;
		return this;
	}
	public String getEndDate() {
		return endDate;
	}
	public CertificateInfo setEndDate(String endDate) {
		this.endDate = endDate;
		return this;
	}

	public String getIssuerCN() {
		return issuerCN;
	}
	public CertificateInfo setIssuerCN(String issuerCN) {
		this.issuerCN = issuerCN;
		return this;
	}
	public String getSubjectDn() {
		return subjectDn;
	}
	/**
	 * Unlike the setters above it returns void, so it cannot take part in a chain.
	 */
	public void setSubjectDn(String subjectDn) {
		this.subjectDn = subjectDn;
	}
	public String getIssuerDn() {
		return issuerDn;
	}
	public void setIssuerDn(String issuerDn) {
		this.issuerDn = issuerDn;
	}
	public String getCertBase64() {
		return certBase64;
	}
	public void setCertBase64(String certBase64) {
		this.certBase64 = certBase64;
	}
	
}
