/*
 * Builds the techSignHash3rdNew post body from hash, accountId, type, code and mobile, each
 * written by its own setter as one top-level property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSignHash3rdNew.
 */
public class HashSignModel3rdModel extends SuperModel {

    public HashSignModel3rdModel() {
        super("techSignHash3rdNew", Method.Post);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * The key gets type.disc(), so the enum must not be null, or the call throws
     * NullPointerException.
     */
    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    public void setCode(String code) {
        getJson().addProperty("code", code);
    }

    public void setMobile(String mobile) {
        getJson().addProperty("mobile", mobile);
    }
}
