/*
 * Builds the techAddTempSealUrlNew post body. It has the same fields as the techAddEventSealUrl
 * request except that no certId is set.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.constant.type.Color;
import esign.utils.constant.type.Template;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techAddTempSealUrlNew. The reply carries the seal image as imgBase64.
 */
public class SealTemplateImgModel extends SuperModel {

    public SealTemplateImgModel() {
        super("techAddTempSealUrlNew", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * The enum setters send templateType.disc() and color.getColor(), and a null argument throws
     * NullPointerException.
     */
    public void setTemplateType(Template templateType) {
        getJson().addProperty("templateType", templateType.disc());
    }

    public void setColor(Color color) {
        getJson().addProperty("color", color.getColor());
    }

    public void setHText(String hText) {
        getJson().addProperty("hText", hText);
    }

    /**
     * Writes the key qText although the setter is named setQTest.
     */
    public void setQTest(String qText) {
        getJson().addProperty("qText", qText);
    }
}
