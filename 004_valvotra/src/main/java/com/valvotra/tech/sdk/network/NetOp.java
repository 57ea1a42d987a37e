package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.RequestModel;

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
     *            a {@link RequestModel} object.
     * @param config
     *            a {@link HttpConfig} object.
     * @return a {@link JsonObject} object.
     * @throws SdkException
     *             if any.
     */
    JsonObject execute(RequestModel model, HttpConfig config) throws SdkException;
}
