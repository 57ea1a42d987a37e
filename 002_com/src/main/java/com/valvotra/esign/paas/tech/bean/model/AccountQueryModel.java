/*
 * Request model named paasQueryAccount (POST) that selects one account by accountUid; the encrypt
 * and withCert booleans and the algorithm string are added as extra fields of the same JSON body.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class AccountQueryModel extends SuperModel {

    public AccountQueryModel() {
        super("paasQueryAccount", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }

    public void setEncrypt(boolean encrypt) {
        getJson().addProperty("encrypt", encrypt);
    }

    public void setWithCert(boolean withCert) {
        getJson().addProperty("withCert", withCert);
    }

    public void setAlgorithm(String algorithm) {
        getJson().addProperty("algorithm", algorithm);
    }
}
