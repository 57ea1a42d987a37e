package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techViewSignDetailUrl. The body is empty.
 */
public class GetViewSignDetailUrlModel extends SuperModel {

    public GetViewSignDetailUrlModel() {
        super("techViewSignDetailUrl", Method.Post);
    }
}
