/*
 * Builds the techSignWithAuthId post body from the hash and its type, the account and sign service
 * ids, a willingness id, a seal business type, the hash algorithm and a timestamp flag, one
 * top-level property per setter.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSignWithAuthId.
 */
public class SignWithAuthIdModel extends SuperModel {

    public SignWithAuthIdModel() {
        super("techSignWithAuthId", Method.Post);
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

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }

    public void setWillingnessId(String willingnessId) {
        getJson().addProperty("willingnessId", willingnessId);
    }

    public void setSealBizType(String sealBizType) {
        getJson().addProperty("sealBizType", sealBizType);
    }

    /**
     * The setter is named setHashAlg, but the key it writes is hashAlgorithm.
     */
    public void setHashAlg(String hashAlgorithm) {
        getJson().addProperty("hashAlgorithm", hashAlgorithm);
    }

    /**
     * Written as a JSON boolean, not a string.
     */
    public void setContainTimestamp(boolean containTimestamp) {
        getJson().addProperty("containTimestamp", containTimestamp);
    }
}
