package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 网络调用拦截(装饰模式）
 * 
 * @see NetworkOperation
 * @see OperationDecorator
 * @see HttpPostOperation
 * @see UrlVersionOperation
 */
public interface NetworkOperation
{

  /**
   * One step in a chain. Decorators adjust model or config, then hand both to the next step.
   */
  JsonObject run(SuperModel model, HttpConfig config) throws SuperException;

}
