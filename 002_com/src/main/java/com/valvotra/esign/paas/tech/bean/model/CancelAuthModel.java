/*
 * Request model named paasCancelAuth (POST); its only body field is the authId of the
 * authorization to cancel.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class CancelAuthModel extends SuperModel {

    public CancelAuthModel() {
        super("paasCancelAuth", Method.Post);
    }

    public void setAuthId(String authId) {
        getJson().addProperty("authId", authId);
    }
}
