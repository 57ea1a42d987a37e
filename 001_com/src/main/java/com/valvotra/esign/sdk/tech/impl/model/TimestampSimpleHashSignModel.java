/*
 * Builds the POST body for techSimpleSignHashWithTimestamp. The constructor sets the interface
 * name and method, and each setter puts one value under its own key. Willingness goes as a single
 * willingnessId here.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSimpleSignHashWithTimestamp.
 */
public class TimestampSimpleHashSignModel extends SuperModel {

    public TimestampSimpleHashSignModel() {
        super("techSimpleSignHashWithTimestamp", Method.Post);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * Writes the HashoriginType's disc() value, so a null type throws NullPointerException.
     */
    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }

    public void setWillingnessId(String willingnessId) {
        getJson().addProperty("willingnessId", willingnessId);
    }
}
