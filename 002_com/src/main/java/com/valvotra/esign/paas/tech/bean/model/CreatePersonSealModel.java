/*
 * Request model named paasCreatePersonSeal (POST) taking account id, template type, color and
 * stampRule as plain strings.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class CreatePersonSealModel extends SuperModel {

    public CreatePersonSealModel() {
        super("paasCreatePersonSeal", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    /**
     * Stored under the key type, whereas CreateOfficialSealMode writes the same kind of value
     * under templateType.
     */
    public void setTemplateType(String type) {
        getJson().addProperty("type", type);
    }

    public void setColor(String color) {
        getJson().addProperty("color", color);
    }

    public void setStampRule(String stampRule) {
        getJson().addProperty("stampRule", stampRule);
    }
}
