/*
 * Names the techQueryAccountCert post request through the SuperModel constructor and adds no body
 * fields.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techQueryAccountCert.
 */
public class QueryAccountCertModel extends SuperModel {

    public QueryAccountCertModel() {
        super("techQueryAccountCert", Method.Post);
    }
}
