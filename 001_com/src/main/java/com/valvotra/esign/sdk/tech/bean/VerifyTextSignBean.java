/*
 * Carries the inputs of one text signature verification as plain strings and boxed numbers.
 * Nothing is checked or decoded here.
 */
package com.valvotra.esign.sdk.tech.bean;

/**
 * A text signature to verify with the server: text, signature, certificate, time stamp, algorithm and format.
 */
public class VerifyTextSignBean {

	private String text;

	private String signature;

	private String cert;

	private String timestampSignature;

	/**
	 * algorithm and format are boxed Integers, so each stays null when not set rather than reading
	 * as 0.
	 */
	private Integer algorithm;

	private Integer format;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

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

	public String getTimestampSignature() {
		return timestampSignature;
	}

	public void setTimestampSignature(String timestampSignature) {
		this.timestampSignature = timestampSignature;
	}

	public Integer getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(Integer algorithm) {
		this.algorithm = algorithm;
	}

	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}
}
