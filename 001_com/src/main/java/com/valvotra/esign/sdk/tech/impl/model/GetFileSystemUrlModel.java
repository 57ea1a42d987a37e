/*
 * Builds the techGetFileSystemUrl post body from a file's md5, name and content type, all strings,
 * plus agentType as a JSON number. Each setter writes one top-level property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techGetFileSystemUrl.
 */
public class GetFileSystemUrlModel extends SuperModel {

    public GetFileSystemUrlModel() {
        super("techGetFileSystemUrl", Method.Post);
    }

    public void setMd5(String md5) {
        getJson().addProperty("md5", md5);
    }

    public void setFileName(String fileName) {
        getJson().addProperty("fileName", fileName);
    }

    public void setContentType(String contentType) {
        getJson().addProperty("contentType", contentType);
    }

    public void setAgentType(int agentType) {
        getJson().addProperty("agentType", agentType);
    }
}
