package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.result.Result;
import java.util.Map;

/**
 * Reply of the batch seal query: the seal images (Base64) by seal id.
 */
public class GetBatchSignSealBean extends Result {

	private Map<Integer,String> sealInfo;

	public Map<Integer,String> getSealInfo() {
		return sealInfo;
	}

	public void setSealInfo(Map<Integer,String> sealInfo) {
		this.sealInfo = sealInfo;
	}
}
