package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techGetProvedSealNew.
 */
public class GetProvedSealModel extends RequestModel {

    public GetProvedSealModel() {
        super("techGetProvedSealNew", Method.Post);
    }

    public void setProjectId(String projectId) {
        getJson().addProperty("projectId", projectId);
    }
}
