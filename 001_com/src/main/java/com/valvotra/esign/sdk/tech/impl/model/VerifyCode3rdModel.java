/*
 * Builds the POST body for techVerifySpecMobileCode, pairing a verification code with a mobile
 * number the caller passes in, rather than with an account id as VerifyCodeModel does.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techVerifySpecMobileCode.
 */
public class VerifyCode3rdModel extends SuperModel {

    public VerifyCode3rdModel() {
        super("techVerifySpecMobileCode", Method.Post);
    }

    public void setMobile(String mobile) {
        getJson().addProperty("mobile", mobile);
    }

    public void setCode(String code) {
        getJson().addProperty("code", code);
    }
}
