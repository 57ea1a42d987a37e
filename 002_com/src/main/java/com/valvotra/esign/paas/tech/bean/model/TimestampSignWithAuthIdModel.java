/*
 * Request model named techSignWithAuthIdAndTimestamp (POST) that carries a hash, account id,
 * codeAuthId and sign service id, with the hash type taken from a HashoriginType through disc().
 * Unlike TimestampHashSignModel it has no willingness id and uses codeAuthId in place of code.
 */
package com.valvotra.esign.paas.tech.bean.model;

import com.valvotra.esign.paas.tech.enums.HashoriginType;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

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

    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    public void setCodeAuthId(String codeAuthId) {
        getJson().addProperty("codeAuthId", codeAuthId);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }
}
