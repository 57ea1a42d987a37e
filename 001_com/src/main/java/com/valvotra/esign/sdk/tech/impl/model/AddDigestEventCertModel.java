package com.valvotra.esign.sdk.tech.impl.model;

import com.google.gson.JsonObject;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techAddDigestEventCert: the certificate is made for the digest of an event whose
 * full text was uploaded before under fileKey.
 */
public class AddDigestEventCertModel extends SuperModel {

    public AddDigestEventCertModel() {
        super("techAddDigestEventCert", Method.Post);
    }

    public void setEvent(String digest, String fileKey, String content) {
        JsonObject event = new JsonObject();
        event.addProperty("digest", digest);
        event.addProperty("fileKey", fileKey);
        event.addProperty("content", content);
        getJson().add("event", event);
    }
}
