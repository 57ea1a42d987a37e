/*
 * Request model named paasViewSignDetailUrl (POST) that declares no setters of its own.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class GetViewSignDetailUrlModel extends SuperModel {

    public GetViewSignDetailUrlModel() {
        super("paasViewSignDetailUrl", Method.Post);
    }

}
