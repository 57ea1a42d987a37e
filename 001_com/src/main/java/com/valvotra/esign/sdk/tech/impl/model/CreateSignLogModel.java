package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techCreateSignlog.
 */
public class CreateSignLogModel extends RequestModel {

    public CreateSignLogModel() {
        super("techCreateSignlog", Method.Post);
    }
}
