/*
 * Bundles six plain strings from a text signing. Its signature, cert, algorithm and
 * timestampSignature match the fields VerifyDigitalSignP1Bean takes for a check, so one result can
 * fill one check. SignTextWithSpecFormatResult extends it without adding anything.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * Result of a text signing: the signature, its certificate, algorithm, format and time stamp.
 */
public class TextDigestSignResult extends Result {

	private String signature;

	private String cert;

	private String algorithm;

	private String format;

	private String timestampSignature;

	private String signServiceId;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getTimestampSignature() {
		return timestampSignature;
	}

	public void setTimestampSignature(String timestampSignature) {
		this.timestampSignature = timestampSignature;
	}

	public String getSignServiceId() {
		return signServiceId;
	}

	public void setSignServiceId(String signServiceId) {
		this.signServiceId = signServiceId;
	}
}
