package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.result.Result;
/**
 * Reply of the seal query: the seal image (Base64).
 */
public class GetSignSealBean extends Result {

	private String sealData;

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}
}
