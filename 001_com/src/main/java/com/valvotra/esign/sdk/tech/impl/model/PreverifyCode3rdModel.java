package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techPreverifyCode3rd.
 */
public class PreverifyCode3rdModel extends RequestModel {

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
