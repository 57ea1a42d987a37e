package com.valvotra.esign.sdk.tech.bean.result;

/**
 * Reply of the sign detail request: the service id and the page that shows the signing.
 */
public class CreateSignDetailResult extends Result {

	private String signServiceId;

	private String viewSignDetailUrl;

	public String getSignServiceId() {
		return signServiceId;
	}

	public void setSignServiceId(String signServiceId) {
		this.signServiceId = signServiceId;
	}

	public String getViewSignDetailUrl() {
		return viewSignDetailUrl;
	}

	public void setViewSignDetailUrl(String viewSignDetailUrl) {
		this.viewSignDetailUrl = viewSignDetailUrl;
	}
}
