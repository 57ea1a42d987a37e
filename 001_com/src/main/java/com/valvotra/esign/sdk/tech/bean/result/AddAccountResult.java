/*
 * Result reply of account creation. It carries the new account id and a fingerprint string, both
 * null until set.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 创建账号结果
 */
public class AddAccountResult extends Result {

	private String accountId;

	private String fingerprint;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}
}
