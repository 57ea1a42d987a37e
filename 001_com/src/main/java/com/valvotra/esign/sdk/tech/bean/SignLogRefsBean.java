package com.valvotra.esign.sdk.tech.bean;

/**
 * The server's reference to the sign log it intends for a hash signature (intendSignLogRef); sent back when the log is saved.
 */
public class SignLogRefsBean {

	private String dataId;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
}
