/*
 * Builds the techSignTextWithSpecFormat post body with the same three fields as the
 * techDigitalSign request: accountId, text and signatureFormat, each a top-level string.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSignTextWithSpecFormat.
 */
public class SignTextWithSpecFormatModel extends SuperModel {

    public SignTextWithSpecFormatModel() {
        super("techSignTextWithSpecFormat", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setText(String text) {
        getJson().addProperty("text", text);
    }

    /**
     * The format string is passed through as given, with no check here.
     */
    public void setSignatureFormat(String signatureFormat) {
        getJson().addProperty("signatureFormat", signatureFormat);
    }
}
