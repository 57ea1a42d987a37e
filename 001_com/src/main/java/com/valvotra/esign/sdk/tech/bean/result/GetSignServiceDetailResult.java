/*
 * Describes one sign service by its id and file name, with the ids of its sign logs as a list.
 */
package com.valvotra.esign.sdk.tech.bean.result;

import java.util.List;

/**
 * 签署服务详情
 */
public class GetSignServiceDetailResult extends Result {

	private String signServiceId;

	private String fileName;

	/**
	 * Stays null until set; the setter stores the list it is given, so later changes to that list
	 * show here.
	 */
	private List<String> signLogIds;

	public String getSignServiceId() {
		return signServiceId;
	}

	public void setSignServiceId(String signServiceId) {
		this.signServiceId = signServiceId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public List<String> getSignLogIds() {
		return signLogIds;
	}

	public void setSignLogIds(List<String> signLogIds) {
		this.signLogIds = signLogIds;
	}
}
