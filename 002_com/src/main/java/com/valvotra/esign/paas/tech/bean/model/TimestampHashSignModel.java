/*
 * Request model named techSignHashWithTimestamp (POST) that carries a hash, account id,
 * willingness id, a code string and a sign service id, with the hash type reduced from a
 * HashoriginType through disc().
 */
package com.valvotra.esign.paas.tech.bean.model;

import com.valvotra.esign.paas.tech.enums.HashoriginType;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class TimestampHashSignModel extends SuperModel {

    public TimestampHashSignModel() {
        super("techSignHashWithTimestamp", Method.Post);
    }

    public void setWillingnessId(String willingnessId) {
        getJson().addProperty("willingnessId", willingnessId);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * A null type fails with NullPointerException inside this setter, before any key is added.
     */
    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    public void setCode(String code) {
        getJson().addProperty("code", code);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }
}
