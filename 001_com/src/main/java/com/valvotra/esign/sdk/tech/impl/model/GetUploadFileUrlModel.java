/*
 * Names the sdkDocPreservation post request through the SuperModel constructor and adds no body
 * fields.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request sdkDocPreservation.
 */
public class GetUploadFileUrlModel extends SuperModel {

    public GetUploadFileUrlModel() {
        super("sdkDocPreservation", Method.Post);
    }
}
