/*
 * Holds one PDF signature's name, verification flag and time text as Convertor fills them from a
 * SignatureDetail, where validate is true only for a verify code of 1.
 */
package com.valvotra.esign.sdk.tech.bean;

public class SignatureBean {

	private String  signatureName;
	private boolean validate;
	private String  timeFrom;

	public String getSignatureName() {
		return signatureName;
	}

	public void setSignatureName(String signatureName) {
		this.signatureName = signatureName;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}
}
