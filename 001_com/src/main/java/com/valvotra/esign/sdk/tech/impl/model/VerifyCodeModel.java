/*
 * Builds the POST body for techVerifyAccountMobileCode, sending the code together with an
 * accountId instead of a mobile number; each setter writes one key.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techVerifyAccountMobileCode.
 */
public class VerifyCodeModel extends SuperModel {

    public VerifyCodeModel() {
        super("techVerifyAccountMobileCode", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setCode(String code) {
        getJson().addProperty("code", code);
    }
}
