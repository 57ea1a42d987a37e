/*
 * The shared base for uploaders. It keeps one connection-settings object and builds per-upload
 * HttpConfigT instances carrying content headers plus the proxy, HTTP type and retry from those
 * settings. buildMd5Config fills the headers first and then calls applyHttpConfig on the new
 * config.
 */
package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;

import esign.utils.StringUtils2;
import esign.utils.bean.Result;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpHeaderMgmt;
import esign.utils.httpclient.HttpConfigT;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Abstract OssRequestBase class.</p>
 */
public abstract class OssRequestBase {

    /**
     * Set once in the constructor and may be null, in which case applyHttpConfig changes nothing.
     */
    private HttpConnectionConfig httpCfg;

    /**
     * <p>Constructor for OssRequestBase.</p>
     *
     * @param httpCfg a {@link com.valvotra.tech.sdk.bean.HttpConnectionConfig} object.
     */
    public OssRequestBase(HttpConnectionConfig httpCfg) {
        this.httpCfg = httpCfg;
    }

    /**
     * <p>applyHttpConfig.</p>
     *
     * @param httpConfig a {@link esign.utils.httpclient.HttpConfigT} object.
     */
    public void applyHttpConfig(HttpConfigT httpConfig) {

        // Returns early when either side is null, which leaves the target config at its defaults.
        if (httpCfg == null || httpConfig == null) {
            return;
        }

        // The proxy is applied only when the IP and port are both present. Unlike the client
        // adapter, no proxy login and no timeouts are copied here.
        if (!StringUtils2.isEmpty(httpCfg.getProxyIp()) && null != httpCfg.getProxyPort()) {
            httpConfig.setProxyIp(httpCfg.getProxyIp());
            httpConfig.setProxyPort(httpCfg.getProxyPort());
        }

        httpConfig.setHttpType(httpCfg.getHttpType());

        // The target's retry setting is kept unless one is configured.
        if (null != httpCfg.getRetry()) {
            httpConfig.setRetry(httpCfg.getRetry());
        }

    }

    /**
     * <p>buildMd5Config.</p>
     *
     * @param md5 a {@link java.lang.String} object.
     * @return a {@link esign.utils.httpclient.HttpConfigT} object.
     * @throws SdkException if any.
     */
    public HttpConfigT<Result> buildMd5Config(String md5) throws SdkException {
        // Typed with Result so the executor returns a Result, which the uploaders check through
        // getErrCode.
        HttpConfigT<Result> configT = new HttpConfigT<Result>(Result.class);
        Map<String, String> map;
        (map = new HashMap<String, String>(4)).put("Content-MD5", md5);
        // Content-MD5 and this content type are the only two entries.
        map.put("Content-Type", "application/octet-stream");
        HttpHeaderMgmt mgmt;
        (mgmt = new HttpHeaderMgmt()).getHeaders().putAll(map);
        configT.setHeaderMgmt(mgmt);
        // applyHttpConfig sets only the proxy, type and retry, so the headers set above remain as
        // they are.
        applyHttpConfig(configT);
        return configT;
    }

}
