/*
 * Pairs a data signature's value with the id of its sign record, both plain strings that stay null
 * until set.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 数据签名结果：签名值与签署记录ID
 */
public class SignDataResult extends Result {

	private String signResult;

	private String signId;

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}
}
