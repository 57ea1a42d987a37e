/*
 * Builds the body of a login request. The constructor fixes response_type to "post" and sends
 * empty redirect_uri and notify_uri values. Each setter then adds one more field: login type,
 * project id, project secret or equipment id.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;
import esign.utils.modeladapter.model.constants.LoginType;

public class AccountLoginModel extends SuperModel {

	public AccountLoginModel() {
		super("loginUrl", Method.Post);
		getJson().addProperty("response_type", "post");
		getJson().addProperty("redirect_uri", "");
		getJson().addProperty("notify_uri", "");
	}

	public void setLogin(LoginType login) {
		// The field holds login.val(), not the enum constant's name.
		getJson().addProperty("loginType", login.val());
	}

	public void setProjectId(String projId) {
		getJson().addProperty("project_id", projId);
	}
	
	public void setProjectSecret(String projSecret) {
		getJson().addProperty("project_secret", projSecret);
	}
	
	public void setEquipId(String equipId) {
		getJson().addProperty("equipId", equipId);
	}

}
