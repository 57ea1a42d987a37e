/*
 * Rewrites the model's URL to carry the SDK version as a query parameter before passing the call
 * on, so the server can tell which SDK release sent the request.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.version.SdkVersion;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 含版本号的url调用操作（装饰模式）
 * 
 * @see NetworkOperation
 * @see OperationDecorator
 * @see HttpPostOperation
 * @see UrlVersionOperation
 */
public class UrlVersionOperation extends OperationDecorator
{

  public UrlVersionOperation(NetworkOperation next)
  {
    super(next);
  }

  @Override
  public JsonObject run(SuperModel model, HttpConfig config) throws SuperException
  {
    // This changes the model itself, so running the same model through twice appends the version
    // parameter twice.
    model.setUrl(appendVersion(model.getUrl()));
    return super.run(model, config);
  }

  private String appendVersion(String url)
  {
    String version = SdkVersion.getVersion();
    String base = new String(url);
    // Drops one trailing slash before appending, so "/api/sign/" becomes
    // "/api/sign?version=2.1.62". The url must be non-null, since new String(url) rejects null.
    if (base.endsWith("/"))
    {
      base = base.substring(0, base.lastIndexOf("/"));
    }
    base = base + "?version=" + version;
    return base;
  }
}
