/*
 * Request model that saves a signing log under techSaveSignlogUrl. Each setter adds one string
 * field to the JSON body: account, document name and hash, sign info, timestamp or third project
 * id.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SignLogModel extends SuperModel {

	public SignLogModel() {
		super("techSaveSignlogUrl", Method.Post);
	}
	
	public void setAccountId(String accountId) {
		getJson().addProperty("accountId", accountId);
	}
	
	public void setDocName(String docName) {
		getJson().addProperty("docName", docName);
	}
	
	public void setDocHash(String docHash) {
		getJson().addProperty("docHash", docHash);
	}
	
	public void setSignInfo(String signInfo) {
		getJson().addProperty("signInfo", signInfo);
	}
	
	public void setTimestamp(String timestamp) {
		// The timestamp is passed through as a string; no format is checked here.
		getJson().addProperty("timestamp", timestamp);
	}
	
	public void setThirdProjectId(String thirdProjectId) {
		getJson().addProperty("thirdProjectId", thirdProjectId);
	}

}
