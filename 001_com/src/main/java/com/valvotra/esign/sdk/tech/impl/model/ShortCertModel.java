package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.bean.EventBean;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techAddEventCertUrl: an event certificate for an account or for an event.
 */
public class ShortCertModel extends SuperModel {

    public ShortCertModel() {
        super("techAddEventCertUrl", Method.Post);
    }

    public void setAccount(String accountUid) {
        getJson().addProperty("account", accountUid);
    }

    public void setEvent(EventBean event) {
        getJson().add("event", JsonHelper.toGsonElement(event));
    }
}
