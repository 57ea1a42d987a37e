package com.valvotra.tech.sdk.adapter;

import com.google.gson.JsonObject;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/** The name 008 SignCommom uses for SdkConfigAdapter: signed JSON calls of the settings' project. */
public final class NetworkAdapter {

    private static final NetworkAdapter INSTANCE = new NetworkAdapter();

    private NetworkAdapter() {
    }

    public static NetworkAdapter getInstance() {
        return INSTANCE;
    }

    public JsonObject run(SuperModel model) throws SuperException {
        return SdkConfigAdapter.getInstance().sendModel(model);
    }

    public HttpConfig getConfig() {
        return SdkConfigAdapter.getInstance().getHttpConfig();
    }
}
