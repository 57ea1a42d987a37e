/*
 * Request model for the seal-validation POST call; the caller sets eigenValue and version, and
 * each is written as a string property into the JSON body kept by SuperModel.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 签署印章认证证书校验-模型类
 */
public class ValidateSESealModel extends SuperModel {

    public ValidateSESealModel() {
        super("passValidateSESeal", Method.Post);
    }

    public void setEigenValue(String eigenValue) {
        getJson().addProperty("eigenValue",eigenValue);
    }

    public void setVersion(String version) {
        getJson().addProperty("version",version);
    }
}
