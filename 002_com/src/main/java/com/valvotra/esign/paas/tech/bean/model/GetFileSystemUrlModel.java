/*
 * Request model named paasGetFileSystemUrl (POST) whose body identifies a file by its md5 value
 * and fileName, each set separately.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class GetFileSystemUrlModel extends SuperModel {

    public GetFileSystemUrlModel() {
        super("paasGetFileSystemUrl", Method.Post);
    }

    public void setMd5(String md5) {
        getJson().addProperty("md5", md5);
    }

    public void setFileName(String fileName) {
        getJson().addProperty("fileName", fileName);
    }
}
