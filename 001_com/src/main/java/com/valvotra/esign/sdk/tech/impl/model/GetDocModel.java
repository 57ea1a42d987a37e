/*
 * Request model that posts one integer docId field under the techGetDocUrlUrl key.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class GetDocModel extends SuperModel {

	public GetDocModel() {
		super("techGetDocUrlUrl", Method.Post);
	}
	
	public void setDocId(int docId) {
		getJson().addProperty("docId", docId);
	}

}
