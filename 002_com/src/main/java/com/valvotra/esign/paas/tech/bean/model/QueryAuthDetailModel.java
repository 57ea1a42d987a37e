/*
 * Request model named paasQueryAuthDetail (POST); its only body field is the authId whose details
 * are requested.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class QueryAuthDetailModel extends SuperModel {

    public QueryAuthDetailModel() {
        super("paasQueryAuthDetail", Method.Post);
    }

    public void setAuthId(String authId) {
        getJson().addProperty("authId", authId);
    }

}
