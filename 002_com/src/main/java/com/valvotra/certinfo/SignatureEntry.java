/*
 * Holds the details of one signature as plain fields, set one by one. There are no constructor
 * arguments or checks, so any field that is not set stays null.
 */
package com.valvotra.certinfo;

/**
 * One signature found in a PDF: reason, seal image, seal name, signer certificate and the
 * signature's own details.
 */
public class SignatureEntry {

	private String reason;
	private String sealData;
	private String sealName;
	/**
	 * certInfo describes the signer's certificate and signatureInfo the signature itself. Both are
	 * held by reference, so changes made through a getter show in this entry.
	 */
	private CertificateInfo certInfo;
	private SignatureInfo signatureInfo;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}

	public String getSealName() {
		return sealName;
	}

	public void setSealName(String sealName) {
		this.sealName = sealName;
	}

	public CertificateInfo getCertInfo() {
		return certInfo;
	}

	public void setCertInfo(CertificateInfo certInfo) {
		this.certInfo = certInfo;
	}

	public SignatureInfo getSignatureInfo() {
		return signatureInfo;
	}

	public void setSignatureInfo(SignatureInfo signatureInfo) {
		this.signatureInfo = signatureInfo;
	}
}
