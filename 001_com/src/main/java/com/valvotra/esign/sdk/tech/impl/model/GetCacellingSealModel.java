/*
 * Names the getCacellingSealBase64 post request through the SuperModel constructor and adds no
 * body fields.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request getCacellingSealBase64.
 */
public class GetCacellingSealModel extends SuperModel {

    public GetCacellingSealModel() {
        super("getCacellingSealBase64", Method.Post);
    }
}
