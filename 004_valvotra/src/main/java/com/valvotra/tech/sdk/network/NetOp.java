package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 网络操作接口.
 */
/**
 * <p>
 * NetOp interface.
 * </p>
 */
public interface NetOp {
    /**
     * <p>
     * execute.
     * </p>
     *
     * @param model
     *            a {@link SuperModel} object.
     * @param config
     *            a {@link HttpConfig} object.
     * @return a {@link JsonObject} object.
     * @throws SdkException
     *             if any.
     */
    JsonObject execute(SuperModel model, HttpConfig config) throws SdkException;
}
