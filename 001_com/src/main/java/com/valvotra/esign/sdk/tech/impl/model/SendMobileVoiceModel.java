/*
 * Builds the techSendCodeVoiceUrlNew post body, whose only field is accountUid, which
 * setAccountUid writes as a top-level string property.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSendCodeVoiceUrlNew.
 */
public class SendMobileVoiceModel extends SuperModel {

    public SendMobileVoiceModel() {
        super("techSendCodeVoiceUrlNew", Method.Post);
    }

    public void setAccountUid(String accountUid) {
        getJson().addProperty("accountUid", accountUid);
    }
}
