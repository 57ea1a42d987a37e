package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

import java.util.List;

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

	/**
	 * The type codes of the fields to clear, or null when none are cleared.
	 */
	public void setDeleteList(List<Integer> deleteList) {
		getJson().add("deleteList", JsonHelper.toGsonElement(deleteList));
	}

	/**
	 * The account to update, named by its accountUid; only the fields set are sent.
	 */
	public static class UpdateAccount extends AccountModel.Account {
	}
}
