/*
 * Adds project headers to each outgoing request when a signature config is registered in
 * ConfigHolder, then continues down the chain. When none is registered, it only logs a warning and
 * the request proceeds without these headers.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.settings.ConfigHolder;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpHeaderMgmt;
import esign.utils.modeladapter.model.SuperModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签名操作头配置
 * 
 * @see ProxyConfigOperation
 * @see SignatureHeaderOperation
 * @see OperationDecorator
 */
public class SignatureHeaderOperation extends OperationDecorator
{

  private static final Logger logger = LoggerFactory
      .getLogger(SignatureHeaderOperation.class);

  private HttpConfig         config;

  public SignatureHeaderOperation(NetworkOperation next)
  {
    super(next);
  }
 
  @Override
  public JsonObject run(SuperModel model, HttpConfig config) throws SuperException
  {
    if (null != ConfigHolder.getInstance().getSignatureConfig())
    {
      String body = null;
      HttpHeaderMgmt headerMgmt = config.getHeaderMgmt();
      // Creates a header manager and attaches it when the HttpConfig has none, so the headers
      // added below actually reach the request.
      if (null == headerMgmt)
      {
        headerMgmt = new HttpHeaderMgmt();
        config.setHeaderMgmt(headerMgmt);
      }
      // Reads the project id from the ProjectConfig in ConfigHolder. This requires a project
      // config to be set whenever a signature config is, because the result of getProjectConfig is
      // dereferenced without a check.
      headerMgmt.addHeader("X-valvotra-project-id",
          ConfigHolder.getInstance().getProjectConfig().getProjectId());
      headerMgmt.addHeader("X-valvotra-signature-algorithm", body);
    }
    else
    {
      logger.warn("no signature config has been set.");
    }
    return super.run(model, config);
  }

}
