package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techGetProvedSeal.
 */
public class ThridPartyModel extends RequestModel {

    public ThridPartyModel() {
        super("techGetProvedSeal", Method.Post);
    }
}
