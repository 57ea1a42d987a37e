/*
 * A result that adds a single signId string to what esign.utils.bean.Result holds.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

public class SignLogResult extends Result {

	private String signId;

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}
}
