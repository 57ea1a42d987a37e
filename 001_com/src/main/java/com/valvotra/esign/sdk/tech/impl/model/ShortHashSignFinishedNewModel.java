package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techEventSignFinishedUrlNew.
 */
public class ShortHashSignFinishedNewModel extends RequestModel {

    public ShortHashSignFinishedNewModel() {
        super("techEventSignFinishedUrlNew", Method.Post);
    }

    public void setCertId(String certId) {
        getJson().addProperty("certId", certId);
    }
}
