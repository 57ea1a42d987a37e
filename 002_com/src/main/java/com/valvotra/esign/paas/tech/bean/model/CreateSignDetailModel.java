/*
 * Request model named techCreateSignDetailNew (POST) that declares no setters of its own.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 创建签署详情
 */
public class CreateSignDetailModel extends SuperModel {

    public CreateSignDetailModel() {
        super("techCreateSignDetailNew", Method.Post);
    }
}
