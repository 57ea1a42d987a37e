package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.RequestModel;

/**
 * Post request techQueryAccountCert.
 */
public class QueryAccountCertModel extends RequestModel {

    public QueryAccountCertModel() {
        super("techQueryAccountCert", Method.Post);
    }
}
