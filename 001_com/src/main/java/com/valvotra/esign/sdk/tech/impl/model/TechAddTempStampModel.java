/*
 * Builds the techAddTempStampUrl post body from an account id and a GraphicsBean, which JsonHelper
 * converts into the param object.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.bean.GraphicsBean;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techAddTempStampUrl.
 */
public class TechAddTempStampModel extends SuperModel {

    public TechAddTempStampModel() {
        super("techAddTempStampUrl", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * A null param is replaced by a new GraphicsBean, so param is written whenever this method is
     * called.
     */
    public void setParam(GraphicsBean param) {
        getJson().add("param", JsonHelper.toGsonElement(param == null ? new GraphicsBean() : param));
    }
}
