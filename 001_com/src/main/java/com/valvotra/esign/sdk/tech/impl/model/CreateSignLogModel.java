/*
 * Names the techCreateSignlog post request through the SuperModel constructor and adds no body
 * fields of its own.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techCreateSignlog.
 */
public class CreateSignLogModel extends SuperModel {

    public CreateSignLogModel() {
        super("techCreateSignlog", Method.Post);
    }
}
