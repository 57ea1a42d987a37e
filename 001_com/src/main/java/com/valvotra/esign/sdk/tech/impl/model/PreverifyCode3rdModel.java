/*
 * Builds the techPreverifyCode3rd post body from an account uid, a mobile number and a code, each
 * a top-level string property set by its own setter.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techPreverifyCode3rd.
 */
public class PreverifyCode3rdModel extends SuperModel {

    public PreverifyCode3rdModel() {
        super("techPreverifyCode3rd", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }

    public void setMobile(String mobile) {
        getJson().addProperty("mobile", mobile);
    }

    public void setCode(String code) {
        getJson().addProperty("code", code);
    }
}
