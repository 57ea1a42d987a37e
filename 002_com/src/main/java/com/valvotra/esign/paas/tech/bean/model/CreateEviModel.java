/*
 * Request model named paasCreateEvi (POST) whose body carries a fileId and a notifyUrl, each set
 * by its own setter.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class CreateEviModel extends SuperModel {

    public CreateEviModel() {
        super("paasCreateEvi", Method.Post);
    }

    public void setFileId(String fileId) {
        getJson().addProperty("fileId", fileId);
    }

    public void setNotifyUrl(String notifyUrl) {
        getJson().addProperty("notifyUrl", notifyUrl);
    }
}
