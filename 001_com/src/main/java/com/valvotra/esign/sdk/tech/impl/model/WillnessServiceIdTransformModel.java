package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techWillnessServiceIdTransform.
 */
public class WillnessServiceIdTransformModel extends RequestModel {

    public WillnessServiceIdTransformModel() {
        super("techWillnessServiceIdTransform", Method.Post);
    }

    public void setBizId(String bizId) {
        getJson().addProperty("bizId", bizId);
    }
}
