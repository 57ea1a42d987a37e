package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.bean.result.Result;
import java.util.List;

/**
 * Reply of the sign-service detail query.
 */
public class SignServiceDetailBean extends Result {

	private String signServiceId;

	private String fileName;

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
