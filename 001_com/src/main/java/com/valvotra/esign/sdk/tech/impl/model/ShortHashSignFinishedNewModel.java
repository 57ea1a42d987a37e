/*
 * Builds the techEventSignFinishedUrlNew post body, holding only certId. Unlike
 * techEventSignFinishedUrl, it sends no account field.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techEventSignFinishedUrlNew.
 */
public class ShortHashSignFinishedNewModel extends SuperModel {

    public ShortHashSignFinishedNewModel() {
        super("techEventSignFinishedUrlNew", Method.Post);
    }

    public void setCertId(String certId) {
        getJson().addProperty("certId", certId);
    }
}
