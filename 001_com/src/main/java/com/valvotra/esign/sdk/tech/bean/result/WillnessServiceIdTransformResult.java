package com.valvotra.esign.sdk.tech.bean.result;

/**
 * Reply of the willingness id exchange: the willAuthId to sign with.
 */
public class WillnessServiceIdTransformResult extends Result {

	private String willAuthId;

	public String getWillAuthId() {
		return willAuthId;
	}

	public void setWillAuthId(String willAuthId) {
		this.willAuthId = willAuthId;
	}
}
