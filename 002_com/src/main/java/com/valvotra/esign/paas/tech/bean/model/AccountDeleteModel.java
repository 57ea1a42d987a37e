/*
 * Request model named paasDelAccount with Method.Post; setAccountUid writes the account uid into
 * the JSON body from getJson().
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class AccountDeleteModel extends SuperModel {

    public AccountDeleteModel() {
        super("paasDelAccount", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }
}
