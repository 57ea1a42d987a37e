package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techSigneddocSaveUrl.
 */
public class SaveSignFileNewModel extends RequestModel {

    public SaveSignFileNewModel() {
        super("techSigneddocSaveUrl", Method.Post);
    }
}
