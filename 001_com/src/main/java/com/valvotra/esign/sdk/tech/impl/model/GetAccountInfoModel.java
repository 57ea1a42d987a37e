/*
 * Builds the getAccountInfo post body, whose only field is accountUid, which setAccountUid writes
 * as a top-level string property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request getAccountInfo.
 */
public class GetAccountInfoModel extends SuperModel {

    public GetAccountInfoModel() {
        super("getAccountInfo", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }
}
