/*
 * Builds the POST body for techWillnessServiceIdTransform, whose only field is bizId, written by
 * setBizId under the key of the same name.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techWillnessServiceIdTransform.
 */
public class WillnessServiceIdTransformModel extends SuperModel {

    public WillnessServiceIdTransformModel() {
        super("techWillnessServiceIdTransform", Method.Post);
    }

    public void setBizId(String bizId) {
        getJson().addProperty("bizId", bizId);
    }
}
