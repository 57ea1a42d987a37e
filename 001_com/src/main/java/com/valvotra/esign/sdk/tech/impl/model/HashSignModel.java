/*
 * Request model for signing a hash under the techSignHashUrl key. Each setter adds one field
 * (hash, accountId, type or code) to the JSON body.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class HashSignModel extends SuperModel {

	public HashSignModel() {
		super("techSignHashUrl", Method.Post);
	}
	
	public void setHash(String hash) {
		this.getJson().addProperty("hash", hash);
	}
	
	public void setAccountId(String accountId) {
		this.getJson().addProperty("accountId", accountId);
	}
	
	public void setType(HashoriginType type) {
		// The type is sent as its disc() value, not as the enum constant.
		this.getJson().addProperty("type", type.disc());
	}
	
	public void setCode(String code) {
		this.getJson().addProperty("code", code);
	}

}
