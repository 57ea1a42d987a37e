package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request getSignServiceDetail.
 */
public class GetSignServiceInfoModel extends RequestModel {

    public GetSignServiceInfoModel() {
        super("getSignServiceDetail", Method.Post);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }
}
