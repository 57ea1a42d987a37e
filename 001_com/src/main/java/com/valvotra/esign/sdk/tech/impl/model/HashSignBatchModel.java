/*
 * Builds the techSignHashBatch post body from a hash, an account id, the hash's type, a file name
 * and a sign service id, one top-level property per setter.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSignHashBatch.
 */
public class HashSignBatchModel extends SuperModel {

    public HashSignBatchModel() {
        super("techSignHashBatch", Method.Post);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * Stores what type.disc() returns, not the enum name, and a null type throws
     * NullPointerException here.
     */
    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    public void setFileName(String fileName) {
        getJson().addProperty("fileName", fileName);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }
}
