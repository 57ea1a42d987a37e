package com.valvotra.certinfo;

/**
 * Mutable holder for the outcome of checking one signature: its name, two boolean flags, a time
 * window, the signing date, a hash and the signature value. All text fields are strings stored as
 * given and start as null. The two booleans start as false until their setters run. No setter
 * checks or links values, so the validate and certified flags are independent of each other.
 */
public class SignatureInfo {
	
	private String signatureName;
	/**
	 * Stays false until setValidate is called, so an object that was never filled in reads as not
	 * validated.
	 */
	private boolean validate;
	private boolean certified;
	private String timeFrom;
	private String timeTo;	
	private String hash;
	private String signatureValue;
	private String signDate;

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

	/**
	 * The parameter is named timeSigned but it fills timeFrom, which getTimeFrom returns; signDate
	 * is a separate field.
	 */
	public void setTimeFrom(String timeSigned) {
		this.timeFrom = timeSigned;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public boolean isCertified() {
		return certified;
	}

	public void setCertified(boolean certified) {
		this.certified = certified;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getSignatureValue() {
		return signatureValue;
	}

	public void setSignatureValue(String signatureValue) {
		this.signatureValue = signatureValue;
	}

	public String getTimeTo() { return timeTo; }

	public void setTimeTo(String timeTo) { this.timeTo = timeTo; }
}
