/*
 * Request model named paasQueryEvi (POST) with a single body field, evId, set by setEvId.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class QueryEviModel extends SuperModel {

    public QueryEviModel() {
        super("paasQueryEvi", Method.Post);
    }

    public void setEvId(String evId) {
        getJson().addProperty("evId", evId);
    }
}
