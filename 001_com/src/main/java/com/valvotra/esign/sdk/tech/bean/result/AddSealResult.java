/*
 * Result reply holding the created seal's data string, which is null until set.
 */
package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 创建印章结果：印章数据
 */
public class AddSealResult extends Result {

	private String sealData;

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}
}
