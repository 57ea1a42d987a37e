package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techAddSimpleSignAccount: the account goes whole into one nested "account" object.
 */
public class SimpleAccountModel extends SuperModel {

    public SimpleAccountModel() {
        super("techAddSimpleSignAccount", Method.Post);
    }

    public void setAccount(AccountModel.Account account) {
        getJson().add("account", JsonHelper.toGsonElement(account));
    }
}
