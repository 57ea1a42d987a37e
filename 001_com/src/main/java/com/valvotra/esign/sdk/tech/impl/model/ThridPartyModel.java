/*
 * Names the techGetProvedSeal post request through the SuperModel constructor and adds no body
 * fields.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techGetProvedSeal.
 */
public class ThridPartyModel extends SuperModel {

    public ThridPartyModel() {
        super("techGetProvedSeal", Method.Post);
    }
}
