package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class AccountUpdateModel extends SuperModel {

	public AccountUpdateModel() {
		super("techUpdateAccountUrl", Method.Post);
	}
	
	/**
	 * The whole account object is serialized into one nested "account" element, not flat
	 * properties.
	 */
	public void setAccount(AccountModel.Account account) {
		getJson().add("account", JsonHelper.toGsonElement(account));
	}

}
