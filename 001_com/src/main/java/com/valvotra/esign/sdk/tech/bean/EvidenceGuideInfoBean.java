/*
 * Groups the evidence facts recorded about a signer as plain fields with getters and setters.
 * Nothing is validated or derived here.
 */
package com.valvotra.esign.sdk.tech.bean;

import java.util.List;

/**
 * Witness guide information saved with a signing: the signer's contact, login and authentication facts.
 */
public class EvidenceGuideInfoBean {

	private String email;

	private String mobile;

	private String loginIP;

	/**
	 * The login and authentication dates are kept as strings, so their format is whatever the
	 * caller supplies.
	 */
	private String loginDate;

	private String authDate;

	/**
	 * These are the IP addresses the signer signed from. The setter and getter pass the list
	 * reference straight through, so later changes the caller makes to that list show through
	 * here.
	 */
	private List<String> signIPList;

	private String licensePhoto;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLoginIP() {
		return loginIP;
	}

	public void setLoginIP(String loginIP) {
		this.loginIP = loginIP;
	}

	public String getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}

	public String getAuthDate() {
		return authDate;
	}

	public void setAuthDate(String authDate) {
		this.authDate = authDate;
	}

	public List<String> getSignIPList() {
		return signIPList;
	}

	public void setSignIPList(List<String> signIPList) {
		this.signIPList = signIPList;
	}

	public String getLicensePhoto() {
		return licensePhoto;
	}

	public void setLicensePhoto(String licensePhoto) {
		this.licensePhoto = licensePhoto;
	}
}
