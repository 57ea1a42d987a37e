/*
 * Request model named paasCreateOfficialSeal (POST) that fills its body with an account id,
 * template type, color, a list of strings under htexts and a single string under qtext.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

import java.util.List;

public class CreateOfficialSealMode extends SuperModel {

    public CreateOfficialSealMode() {
        super("paasCreateOfficialSeal", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setTemplateType(String type) {
        getJson().addProperty("templateType", type);
    }

    public void setColor(String color) {
        getJson().addProperty("color", color);
    }

    /**
     * hTexts must be non-null. It is stored under htexts as a JSON array of strings.
     */
    public void setHTexts(List<String> hTexts) {
        getJson().add("htexts", JsonHelper.toGsonElement(hTexts));
    }

    /**
     * Written under the all-lower-case key qtext, matching htexts rather than the camel-case hText
     * and qText keys used by SealTemplateImgModel.
     */
    public void setQText(String qText) {
        getJson().addProperty("qtext", qText);
    }
}
