/*
 * Request model for adding a template seal under techAddTempSealUrl. Account id, template type,
 * colour and the two text fields each become one JSON property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.constant.type.Color;
import esign.utils.constant.type.Template;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SealTemplateModel extends SuperModel {

	public SealTemplateModel() {
		super("techAddTempSealUrl", Method.Post);
	}
	
	public void setAccountId(String accountId) {
		getJson().addProperty("accountId", accountId);
	}
	
	public void setTemplateType(Template type) {
		// The template is sent as its disc() value.
		getJson().addProperty("templateType", type.disc());
	}
	
	public void setColor(Color color) {
		getJson().addProperty("color", color.getColor());
	}
	
	public void setHText(String hText) {
		getJson().addProperty("hText", hText);
	}
	
	/**
	 * Sets the qText field from the qText argument.
	 */
	public void setQTest(String qText) {
		getJson().addProperty("qText", qText);
	}

}
