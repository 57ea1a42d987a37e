/*
 * Request model for the hash-signing-with-timestamp call: the constructor registers the call key
 * with the POST method through SuperModel, and each setter adds one named property to the JSON
 * body that getJson() returns.
 */
package com.valvotra.esign.paas.tech.bean.model;

import com.valvotra.esign.paas.tech.enums.HashoriginType;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class TimestampSimpleHashSignModel extends SuperModel {
    
    public void setWillingnessId(String willingnessId) { getJson().addProperty("willingnessId", willingnessId); };

    public TimestampSimpleHashSignModel() {
        super("techSimpleSignHashWithTimestamp", Method.Post);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setType(HashoriginType type) {
        // Stores the enum's disc() value, not the enum constant's name, so the body carries that
        // value.
        getJson().addProperty("type", type.disc());
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }

}
