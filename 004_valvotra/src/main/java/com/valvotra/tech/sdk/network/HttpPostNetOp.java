/*
 * The innermost operation: it POSTs the model's JSON to the model's current URL with the given
 * config and returns the executor's JSON result. Any URL or header changes made by decorators must
 * happen before this call.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpExecutor;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * <p>HttpPostNetOp class.</p>
 */
public class HttpPostNetOp implements NetOp {

    /** {@inheritDoc} */
    @Override
    public JsonObject execute(SuperModel model, HttpConfig config) throws SdkException {
        return HttpExecutor.execute(Method.Post, model.getUrl(), model.getJson(), config);
    }

}
