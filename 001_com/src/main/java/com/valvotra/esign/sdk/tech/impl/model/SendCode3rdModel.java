/*
 * Builds the techSendMobile3rdNew post body from an account uid, a mobile number and an isInland
 * flag.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSendMobile3rdNew.
 */
public class SendCode3rdModel extends SuperModel {

    public SendCode3rdModel() {
        super("techSendMobile3rdNew", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }

    public void setMobile(String mobile) {
        getJson().addProperty("mobile", mobile);
    }

    /**
     * Despite its query-like name, this method writes isInland as a JSON boolean.
     */
    public void isInland(boolean isInland) {
        getJson().addProperty("isInland", isInland);
    }
}
