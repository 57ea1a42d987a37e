/*
 * Shared base for upload servers. It keeps the connection settings given at construction and
 * builds the HttpConfigT for a binary upload, which carries Content-MD5 and octet-stream headers.
 * It then adds the proxy, protocol type and retry count from those settings through applyConfig.
 */
package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;

import esign.utils.StringUtil;
import esign.utils.bean.Result;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfigT;
import esign.utils.httpclient.HttpHeaderMgmt;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractOssServer {
    
    private HttpConnectionConfig config;
    
    public AbstractOssServer(HttpConnectionConfig config) {
        this.config = config;
    }
    
    public void applyConfig(HttpConfigT components) {
        if(null == config || null == components) {
            return;
        }
        // The proxy is set only when the IP is non-empty and a port is present, so a half-filled
        // proxy setting is ignored. Retry is copied only when set, while the HTTP type is copied
        // whenever settings exist.
        if(!StringUtil.isNull(config.getProxyIp()) && null != config.getProxyPort()) {
            components.setProxyIp(config.getProxyIp());
            components.setProxyPort(config.getProxyPort());
        }
        components.setHttpType(config.getHttpType());
        if(null != config.getRetry()) {
            components.setRetry(config.getRetry());
        }
    }
    
    /**
     * The caller's md5 is sent unchanged as the Content-MD5 header. Connection settings are
     * applied after the headers are in place.
     */
    public HttpConfigT<Result> createUploadConfig(final String md5)
        throws SuperException {
    
      HttpConfigT<Result> config = new HttpConfigT<Result>(Result.class);
      Map<String, String> headers = new HashMap<String, String>(4);
      headers.put("Content-MD5", md5);
      headers.put("Content-Type", "application/octet-stream");
      HttpHeaderMgmt hm = new HttpHeaderMgmt();
      hm.setHeaders(headers);
      config.setHeaderMgmt(hm);
      this.applyConfig(config);
      return config;
    }
    
}
