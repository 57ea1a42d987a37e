/*
 * Request model under techSendMobileCodeUrl that sends an accountUid and a verification type in
 * the JSON body.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.constant.type.CodeVerifyType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SendMobileCodeModel extends SuperModel {

	public SendMobileCodeModel() {
		super("techSendMobileCodeUrl", Method.Post);
	}
	
	public void setAccountUid(String accountUid) {
		getJson().addProperty("accountUid", accountUid);
	}
	
	public void setType(CodeVerifyType type) {
		// The type is sent as type.getValue().
		getJson().addProperty("type", type.getValue());
	}

}
