/*
 * Receives the account id and token of a login reply. LoginResult has a field for the account id
 * but none for the token.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

/**
 * Reply of loginUrl.
 */
public class LoginResultBean extends Result {

	private String accountId;

	private String token;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
