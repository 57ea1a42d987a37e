/*
 * Describes one signature found in a PDF: the seal image data and its name, the signer certificate
 * as a CertBean, and the check result as a SignatureBean. All fields start null and are filled by
 * the setters.
 */
package com.valvotra.esign.sdk.tech.bean;

/**
 * PDF 中一个签名：印章图片、签名证书与签名校验结果
 */
public class SignBean {

	private String sealData;

	private String sealName;

	private CertBean cert;

	private SignatureBean signature;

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

	public CertBean getCert() {
		return cert;
	}

	public void setCert(CertBean cert) {
		this.cert = cert;
	}

	public SignatureBean getSignature() {
		return signature;
	}

	public void setSignature(SignatureBean signature) {
		this.signature = signature;
	}
}
