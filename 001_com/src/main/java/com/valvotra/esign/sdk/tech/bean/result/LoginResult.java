/*
 * Keeps only an account id; LoginResultBean's token has no field here.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 项目登录结果
 */
public class LoginResult extends Result {

	private String accountId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
}
