/*
 * Request model named techAddTempSealUrlNew (POST). Template type, color and stamp rule arrive as
 * typed values and are reduced through disc(), getColor() and getCode() before entering the body.
 * Account id, hText and qText are plain strings.
 */
package com.valvotra.esign.paas.tech.bean.model;

import com.valvotra.esign.paas.tech.enums.StampRuleEnum;

import esign.utils.constant.type.Color;
import esign.utils.constant.type.Template;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class SealTemplateImgModel extends SuperModel {

    public SealTemplateImgModel() {
        super("techAddTempSealUrlNew", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * Writes templateType through disc(), for person and organisation templates alike. A null type
     * throws NullPointerException before anything is added.
     */
    public void setTemplateType(Template type) {
        getJson().addProperty("templateType", type.disc());
    }

    /**
     * A null color here, or a null stampRule below, throws NullPointerException before the body is
     * changed.
     */
    public void setColor(Color color) {
        getJson().addProperty("color", color.getColor());
    }

    public void setHText(String hText) {
        getJson().addProperty("hText", hText);
    }

    /**
     * The method is named setQTest but writes the key qText.
     */
    public void setQTest(String qText) {
        getJson().addProperty("qText", qText);
    }

    public void setStampRule(StampRuleEnum stampRule){
        getJson().addProperty("stampRule", stampRule.getCode());
    }
}
