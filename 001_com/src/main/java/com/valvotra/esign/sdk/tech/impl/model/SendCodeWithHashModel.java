/*
 * Builds the sendCodeSpecial post body from an account uid, a file hash and a verify type. Unlike
 * SendCode3rdWithHashModel, it carries no mobile number.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.constant.type.CodeVerifyType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request sendCodeSpecial.
 */
public class SendCodeWithHashModel extends SuperModel {

    public SendCodeWithHashModel() {
        super("sendCodeSpecial", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }

    public void setFileHash(String fileHash) {
        getJson().addProperty("fileHash", fileHash);
    }

    /**
     * Sends type.getValue(), and a null type throws NullPointerException.
     */
    public void setType(CodeVerifyType type) {
        getJson().addProperty("type", type.getValue());
    }
}
