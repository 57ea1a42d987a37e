package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techDigitalSign: the server signs text with the account's certificate in the
 * given signature format.
 */
public class DigitalSignModel extends SuperModel {

    public DigitalSignModel() {
        super("techDigitalSign", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setText(String text) {
        getJson().addProperty("text", text);
    }

    public void setSignatureFormat(String signatureFormat) {
        getJson().addProperty("signatureFormat", signatureFormat);
    }
}
