/*
 * Builds the techSignWithAuthIdAndTimestamp post body from the hash and its type, an account id, a
 * code auth id and a sign service id, one top-level property per setter.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSignWithAuthIdAndTimestamp.
 */
public class TimestampSignWithAuthIdModel extends SuperModel {

    public TimestampSignWithAuthIdModel() {
        super("techSignWithAuthIdAndTimestamp", Method.Post);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * Sends type.disc(), and a null type throws NullPointerException.
     */
    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    /**
     * Sent as codeAuthId, where techSignWithAuthId uses willingnessId instead.
     */
    public void setCodeAuthId(String codeAuthId) {
        getJson().addProperty("codeAuthId", codeAuthId);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }
}
