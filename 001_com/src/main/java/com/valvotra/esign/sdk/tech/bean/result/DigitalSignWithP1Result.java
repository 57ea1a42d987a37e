package com.valvotra.esign.sdk.tech.bean.result;

/**
 * Result of a PKCS#1 digital signing, with its time stamp signature.
 */
public class DigitalSignWithP1Result extends DigitalSignWithP7Result {

	private String timestampSignature;

	public String getTimestampSignature() {
		return timestampSignature;
	}

	public void setTimestampSignature(String timestampSignature) {
		this.timestampSignature = timestampSignature;
	}
}
