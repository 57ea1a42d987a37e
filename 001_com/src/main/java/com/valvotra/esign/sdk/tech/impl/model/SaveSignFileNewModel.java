/*
 * Names the techSigneddocSaveUrl post request through the SuperModel constructor and adds no body
 * fields.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSigneddocSaveUrl.
 */
public class SaveSignFileNewModel extends SuperModel {

    public SaveSignFileNewModel() {
        super("techSigneddocSaveUrl", Method.Post);
    }
}
