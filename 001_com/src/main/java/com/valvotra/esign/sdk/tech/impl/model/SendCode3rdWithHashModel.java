/*
 * Builds the sendCode3rdSpecial post body from the same account uid, mobile and isInland fields as
 * techSendMobile3rdNew, plus the file hash under fileHash.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request sendCode3rdSpecial.
 */
public class SendCode3rdWithHashModel extends SuperModel {

    public SendCode3rdWithHashModel() {
        super("sendCode3rdSpecial", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }

    public void setMobile(String mobile) {
        getJson().addProperty("mobile", mobile);
    }

    public void setFileHash(String fileHash) {
        getJson().addProperty("fileHash", fileHash);
    }

    /**
     * Writes isInland as a JSON boolean even though the method name reads like a query.
     */
    public void isInland(boolean isInland) {
        getJson().addProperty("isInland", isInland);
    }
}
