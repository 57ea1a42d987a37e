/*
 * Innermost step of the NetworkOperation chain: POSTs the model's JSON body to the model's URL,
 * using the HttpConfig that the outer decorators have already filled, and returns the parsed
 * JsonObject.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpUtil;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post提交操作
 *
 * @see NetworkOperation
 * @see OperationDecorator
 * @see HttpPostOperation
 * @see UrlVersionOperation
 */
public class HttpPostOperation implements NetworkOperation
{

  @Override
  public JsonObject run(SuperModel model, HttpConfig config) throws SuperException
  {
    return HttpUtil.postBody(Method.Post, model.getUrl(), model.getJson(),
        config);
  }

}
