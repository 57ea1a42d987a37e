/*
 * Builds the techGetSealBase64New post body: setSealId and setSealSpec each write one top-level
 * string property, so both values travel as text.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techGetSealBase64New.
 */
public class GetSignSealModel extends SuperModel {

    public GetSignSealModel() {
        super("techGetSealBase64New", Method.Post);
    }

    public void setSealId(String sealId) {
        getJson().addProperty("sealId", sealId);
    }

    public void setSealSpec(String sealSpec) {
        getJson().addProperty("sealSpec", sealSpec);
    }
}
