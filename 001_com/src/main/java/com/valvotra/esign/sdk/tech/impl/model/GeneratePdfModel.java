package com.valvotra.esign.sdk.tech.impl.model;

import com.google.gson.JsonObject;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

import java.util.Map;

/**
 * Post request mergeParamterWithPdfTemplate: the server template's id and the values of its
 * fields, both in the "template" object.
 */
public class GeneratePdfModel extends SuperModel {

    public GeneratePdfModel() {
        super("mergeParamterWithPdfTemplate", Method.Post);
        getJson().add("template", new JsonObject());
    }

    public void setTemplate(String templateId) {
        getJson().getAsJsonObject("template").addProperty("templateId", templateId);
    }

    public void setTemplate(Map<String, Object> keyValuePair) {
        getJson().getAsJsonObject("template").add("simpleFormFields", JsonHelper.toGsonElement(keyValuePair));
    }
}
