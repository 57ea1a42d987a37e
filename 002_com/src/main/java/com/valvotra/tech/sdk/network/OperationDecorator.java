/*
 * Base for NetworkOperation wrappers. Each one holds the next operation and by default passes the
 * model and HttpConfig on unchanged, so subclasses adjust the request and then call super.run to
 * continue toward the HTTP call.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 拦截装饰类（装饰模式）
 * 
 * @see NetworkOperation
 * @see OperationDecorator
 * @see HttpPostOperation
 * @see UrlVersionOperation
 */
public abstract class OperationDecorator implements NetworkOperation
{

  private NetworkOperation next;

  /**
   * next must be non-null, because run calls it without a check.
   */
  public OperationDecorator(NetworkOperation next)
  {
    this.next = next;
  }

  @Override
  public JsonObject run(SuperModel model, HttpConfig config) throws SuperException
  {
    return next.run(model, config);
  }

}
