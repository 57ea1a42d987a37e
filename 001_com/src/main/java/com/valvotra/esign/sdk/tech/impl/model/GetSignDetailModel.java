/*
 * Builds the techGetSignDetail post body, holding only signServiceId, which setSignServiceId
 * writes as a top-level string property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techGetSignDetail.
 */
public class GetSignDetailModel extends SuperModel {

    public GetSignDetailModel() {
        super("techGetSignDetail", Method.Post);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }
}
