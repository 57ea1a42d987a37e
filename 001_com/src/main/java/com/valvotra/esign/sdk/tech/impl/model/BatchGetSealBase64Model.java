/*
 * Builds the techBatchGetSealBase64 post body, which holds only the seal ids given to setSealIds.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

import java.util.Collection;

/**
 * Post request techBatchGetSealBase64.
 */
public class BatchGetSealBase64Model extends SuperModel {

    public BatchGetSealBase64Model() {
        super("techBatchGetSealBase64", Method.Post);
    }

    /**
     * The collection is converted by JsonHelper.toGsonElement and stored under the sealIds key.
     */
    public void setSealIds(Collection<Integer> sealIds) {
        getJson().add("sealIds", JsonHelper.toGsonElement(sealIds));
    }
}
