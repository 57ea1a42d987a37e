/*
 * Request model named paasGetGBConfigInfo (POST); it defines no body setters.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class GetGBConfigInfoModel extends SuperModel {
    public GetGBConfigInfoModel() {
        super("paasGetGBConfigInfo", Method.Post);
    }
}
