/*
 * Receives the account id and fingerprint of an add-account reply. It extends the utility
 * library's Result, not the SDK's own result base that the bean.result classes use.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

/**
 * Reply of the add-account calls.
 */
public class AccountResultBean extends Result {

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
