/*
 * Request model for adding an image seal under techAddFileSealUrl. Account id, Base64 image text
 * and colour each go into the JSON body.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.constant.type.Color;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SealFileModel extends SuperModel {

	public SealFileModel() {
		super("techAddFileSealUrl", Method.Post);
	}
	
	public void setAccountId(String accountId) {
		getJson().addProperty("accountId", accountId);
	}
	
	public void setImageB64(String imgB64) {
		getJson().addProperty("imgB64", imgB64);
	}
	
	public void setColor(Color color) {
		// The colour is sent as color.getColor(), not as the enum itself.
		getJson().addProperty("color", color.getColor());
	}

}
