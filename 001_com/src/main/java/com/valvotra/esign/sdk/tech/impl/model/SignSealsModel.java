/*
 * Request model under getSealListUrl that carries a seal id plus certificate fields in the JSON
 * body.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SignSealsModel extends SuperModel {

	public SignSealsModel() {
		super("getSealListUrl", Method.Post);
	}
	public void setSealId(int sealId) {
		this.getJson().addProperty("sealId", sealId);
	}
	
	public void setCertId(String certId) {
		// The certId argument is stored under the key certSerial, and setCert below stores under
		// certB64.
		this.getJson().addProperty("certSerial", certId);
	}
	
	public void setCert(String cert) {
		this.getJson().addProperty("certB64", cert);
	}
	
}
