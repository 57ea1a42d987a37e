/*
 * Holds an account's email and mobile as two independent strings. Either may be null, and neither
 * is validated here.
 */
package com.valvotra.esign.sdk.tech.bean;

/**
 * 账号联系方式
 */
public class ContactBean {

	private String email;
	private String mobile;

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
}
