/*
 * Request model for the upload-auth-file POST call; fileId and authId are written as properties
 * into the JSON body kept by SuperModel.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class UploadAuthFileModel extends SuperModel {

    public UploadAuthFileModel() {
        super("paasUploadAuthFile", Method.Post);
    }

    public void setFileId(String fileId) {
        getJson().addProperty("fileId", fileId);
    }

    public void setAuthId(String authId) {
        getJson().addProperty("authId", authId);
    }
}
