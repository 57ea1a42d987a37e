package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request sdkDocPreservation.
 */
public class GetUploadFileUrlModel extends RequestModel {

    public GetUploadFileUrlModel() {
        super("sdkDocPreservation", Method.Post);
    }
}
