package com.valvotra.esign.sdk.tech.bean;

/**
 * A willingness authentication: the account that confirmed and the business id of the confirmation.
 */
public class WillnessInfo {

	private String willnessAccountId;

	private String bizId;

	public String getWillnessAccountId() {
		return willnessAccountId;
	}

	public void setWillnessAccountId(String willnessAccountId) {
		this.willnessAccountId = willnessAccountId;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}
}
