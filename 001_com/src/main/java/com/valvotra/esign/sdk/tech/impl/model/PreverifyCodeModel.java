/*
 * Builds the techPreverifyCode post body. Unlike PreverifyCode3rdModel, it takes an accountId
 * rather than an accountUid and has no mobile field.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techPreverifyCode.
 */
public class PreverifyCodeModel extends SuperModel {

    public PreverifyCodeModel() {
        super("techPreverifyCode", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setCode(String code) {
        getJson().addProperty("code", code);
    }
}
