/*
 * Builds the techEventSignFinishedUrl post body from an account and a certId. setAccount writes
 * the key account, not accountId.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techEventSignFinishedUrl.
 */
public class ShortsignHashFinshedModel extends SuperModel {

    public ShortsignHashFinshedModel() {
        super("techEventSignFinishedUrl", Method.Post);
    }

    public void setAccount(String account) {
        getJson().addProperty("account", account);
    }

    public void setCertId(String certId) {
        getJson().addProperty("certId", certId);
    }
}
