/*
 * Request model named paasAuthSign (POST) that carries a hash, account id and willingness id, the
 * hash type taken from a HashoriginType, a sign service id, hash algorithm, containTimestamp flag
 * and sealBizType.
 */
package com.valvotra.esign.paas.tech.bean.model;

import com.valvotra.esign.paas.tech.enums.HashoriginType;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SignWithAuthIdModel extends SuperModel {

    public SignWithAuthIdModel() {
        super("paasAuthSign", Method.Post);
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
     * type.disc() supplies the body value; a null type throws NullPointerException.
     */
    public void setType(HashoriginType type) {
        getJson().addProperty("type", type.disc());
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }

    /**
     * The parameter hashAlg is written under the longer key hashAlgorithm.
     */
    public void setHashAlg(String hashAlg) {
        getJson().addProperty("hashAlgorithm", hashAlg);
    }

    public void setContainTimestamp(boolean containTimestamp) {
        getJson().addProperty("containTimestamp", containTimestamp);
    }

    public void setSealBizType(String sealBizType) {
        getJson().addProperty("sealBizType", sealBizType);
    }

}
