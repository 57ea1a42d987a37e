package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techCreateSignDetailNew. The body is empty.
 */
public class CreateSignDetailModel extends SuperModel {

    public CreateSignDetailModel() {
        super("techCreateSignDetailNew", Method.Post);
    }
}
