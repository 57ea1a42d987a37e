package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techDeleteAccountUrlNew: the account goes whole into one nested "account" object.
 */
public class DeleteAccountModel extends SuperModel {

    public DeleteAccountModel() {
        super("techDeleteAccountUrlNew", Method.Post);
    }

    public void setAccount(AccountModel.Account account) {
        getJson().add("account", JsonHelper.toGsonElement(account));
    }
}
