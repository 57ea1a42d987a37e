/*
 * Copies the global HTTP connection settings from ConfigHolder onto the per-call HttpConfig before
 * passing the call on, so the proxy, protocol type and retry count reach the inner POST.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.settings.ConfigHolder;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 代理配置操作切面
 * 
 * @see ProxyConfigOperation
 * @see SignatureHeaderOperation
 * @see OperationDecorator
 */
public class ProxyConfigOperation extends OperationDecorator
{

  /**
   * 构造方法
   * 
   * @param next
   */
  public ProxyConfigOperation(NetworkOperation next)
  {
    super(next);
  }

  @Override
  public JsonObject run(SuperModel model, HttpConfig config) throws SuperException
  {
    HttpConnectionConfig cfg = ConfigHolder.getInstance().getHttpConnectionConfig();
    // When no connection config is registered, the HttpConfig goes down the chain untouched.
    if (null != cfg)
    {
      config.setProxyIp(cfg.getProxyIp());
      // The port and the retry count are copied only when non-null, so values already in the
      // HttpConfig survive. The proxy IP and the HTTP type are copied as they are, even when null.
      if (null != cfg.getProxyPort())
      {
        config.setProxyPort(cfg.getProxyPort());
      }
      config.setHttpType(cfg.getHttpType());
      if (null != cfg.getRetry())
      {
        config.setRetry(cfg.getRetry());
      }
    }
    return super.run(model, config);
  }

}
