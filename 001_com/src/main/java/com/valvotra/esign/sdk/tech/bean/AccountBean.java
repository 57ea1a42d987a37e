package com.valvotra.esign.sdk.tech.bean;

/**
 * Fields shared by person and organisation accounts. T is the concrete bean, so the setters chain
 * on it.
 */
@SuppressWarnings("unchecked")
public class AccountBean<T extends AccountBean<T>> {

	/** 姓名或机构名称 **/
	private String name;
	/** 邮箱 **/
	private String email;
	/** 手机号码 **/
	private String mobile;

	public String getName() {
		return name;
	}

	public T setName(String name) {
		this.name = name;
		return (T) this;
	}

	public String getEmail() {
		return email;
	}

	public T setEmail(String email) {
		this.email = email;
		return (T) this;
	}

	public String getMobile() {
		return mobile;
	}

	public T setMobile(String mobile) {
		this.mobile = mobile;
		return (T) this;
	}
}
