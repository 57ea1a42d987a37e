/*
 * Builds the getSignServiceDetail post body, whose only field is signServiceId, which
 * setSignServiceId writes as a top-level string property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request getSignServiceDetail.
 */
public class GetSignServiceInfoModel extends SuperModel {

    public GetSignServiceInfoModel() {
        super("getSignServiceDetail", Method.Post);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }
}
