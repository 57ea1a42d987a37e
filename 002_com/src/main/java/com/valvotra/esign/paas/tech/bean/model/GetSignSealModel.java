/*
 * Request model named paasGetSealBase64 (POST) that selects a seal by sealId and passes a sealSpec
 * string alongside it.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class GetSignSealModel extends SuperModel {

    public GetSignSealModel() {
        super("paasGetSealBase64", Method.Post);
    }

    public void setSealId(String sealId) {
        getJson().addProperty("sealId", sealId);
    }

    public void setSealSpec(String sealSpec) {
        getJson().addProperty("sealSpec", sealSpec);
    }
}
