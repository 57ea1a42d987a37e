/*
 * Builds the techGetProvedSealNew post body, holding only projectId, which setProjectId writes as
 * a top-level string property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techGetProvedSealNew.
 */
public class GetProvedSealModel extends SuperModel {

    public GetProvedSealModel() {
        super("techGetProvedSealNew", Method.Post);
    }

    public void setProjectId(String projectId) {
        getJson().addProperty("projectId", projectId);
    }
}
