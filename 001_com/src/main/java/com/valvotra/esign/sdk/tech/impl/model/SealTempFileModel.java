/*
 * Builds the techAddSealByEventCertUrl post body from an account id, a certificate id, a Base64
 * image and a color.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.constant.type.Color;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techAddSealByEventCertUrl. An image seal bound to an event certificate.
 */
public class SealTempFileModel extends SuperModel {

    public SealTempFileModel() {
        super("techAddSealByEventCertUrl", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setCertId(String certId) {
        getJson().addProperty("certId", certId);
    }

    /**
     * Writes the key imgB64, not imageB64, so the setter name and the key in the body differ.
     */
    public void setImageB64(String imgB64) {
        getJson().addProperty("imgB64", imgB64);
    }

    /**
     * Sends color.getColor(), and a null color throws NullPointerException.
     */
    public void setColor(Color color) {
        getJson().addProperty("color", color.getColor());
    }
}
