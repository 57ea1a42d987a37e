/*
 * Request model named paasCreateAuthSignDetail (POST) whose JSON body holds the account id, the
 * willingness account and willingness id, the sealBizType, and the personSign and legalRepSign
 * flags.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class CreateAuthSignDetailModel extends SuperModel {

    public CreateAuthSignDetailModel() {
        super("paasCreateAuthSignDetail", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setWillingnessAccountId(String willingnessAccountId) {
        getJson().addProperty("willingnessAccountId", willingnessAccountId);
    }

    public void setWillingnessId(String willingnessId) {
        getJson().addProperty("willingnessId", willingnessId);
    }

    /**
     * personSign and legalRepSign take primitive booleans, so once set they are true or false,
     * never null.
     */
    public void setPersonSign(boolean personSign) {
        getJson().addProperty("personSign", personSign);
    }

    public void setLegalRepSign(boolean legalRepSign) {
        getJson().addProperty("legalRepSign", legalRepSign);
    }

    public void setSealBizType(String sealBizType) {
        getJson().addProperty("sealBizType", sealBizType);
    }
}
