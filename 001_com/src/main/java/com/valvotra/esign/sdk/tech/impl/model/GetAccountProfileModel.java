/*
 * Builds the getAccountInfoByIdNo post body: setIdNo adds the id number as a string, and
 * setIdNoType adds its type as a JSON number.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request getAccountInfoByIdNo.
 */
public class GetAccountProfileModel extends SuperModel {

    public GetAccountProfileModel() {
        super("getAccountInfoByIdNo", Method.Post);
    }

    public void setIdNo(String idNo) {
        getJson().addProperty("idNo", idNo);
    }

    public void setIdNoType(int idNoType) {
        getJson().addProperty("idNoType", idNoType);
    }
}
