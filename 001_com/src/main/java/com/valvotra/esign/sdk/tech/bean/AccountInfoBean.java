/*
 * Holds one account's data as returned together: its uid, its email and mobile, and a person or an
 * organisation part. The class only has plain getters and setters with no checks, so any field may
 * stay null.
 */
package com.valvotra.esign.sdk.tech.bean;

/**
 * 账号信息：个人账号有 person，企业账号有 organ
 */
public class AccountInfoBean {

	private String accountUid;

	private String email;

	private String mobile;

	private PersonBean person;

	private OrganizeBean organ;

	public String getAccountUid() {
		return accountUid;
	}

	public void setAccountUid(String accountUid) {
		this.accountUid = accountUid;
	}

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

	public PersonBean getPerson() {
		return person;
	}

	public void setPerson(PersonBean person) {
		this.person = person;
	}

	/**
	 * The accessor pair is named organize, while the field it reads and writes is organ.
	 */
	public OrganizeBean getOrganize() {
		return organ;
	}

	public void setOrganize(OrganizeBean organ) {
		this.organ = organ;
	}
}
