/*
 * Builds the POST body for the techHashSignWillnessId interface. The constructor fixes the
 * interface name and the POST method in SuperModel. Each setter writes one value under a fixed key
 * through getJson().addProperty, so callers fill only the keys the request needs, in any order.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techHashSignWillnessId.
 */
public class TimestampSignWithWillnessServiceIdModel extends SuperModel {

    public TimestampSignWithWillnessServiceIdModel() {
        super("techHashSignWillnessId", Method.Post);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * Sends type.disc() rather than the enum constant itself. A null type throws
     * NullPointerException before anything is written.
     */
    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }

    public void setWillAuthId(String willAuthId) {
        getJson().addProperty("willAuthId", willAuthId);
    }

    public void setWillnessAccountId(String willnessAccountId) {
        getJson().addProperty("willnessAccountId", willnessAccountId);
    }

    public void setAppointCertId(String appointCertId) {
        getJson().addProperty("appointCertId", appointCertId);
    }

    public void setAppointCertType(String appointCertType) {
        getJson().addProperty("appointCertType", appointCertType);
    }
}
