/*
 * A result carrying one SealBean, which stays null until setSealData is called.
 */
package com.valvotra.esign.sdk.tech.impl.bean.output;

import esign.utils.bean.Result;

public class SealResultBean extends Result {

	private SealBean sealData;

	public SealBean getSealData() {
		return sealData;
	}

	public void setSealData(SealBean sealData) {
		this.sealData = sealData;
	}
}
