package com.valvotra.tech.sdk.oss;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;

import esign.utils.StringUtils2;
import esign.utils.bean.BaseResponse;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HeaderManager;
import esign.utils.httpclient.TypedHttpConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Abstract OssRequestBase class.</p>
 */
public abstract class OssRequestBase {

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
     * @param httpConfig a {@link esign.utils.httpclient.TypedHttpConfig} object.
     */
    public void applyHttpConfig(TypedHttpConfig httpConfig) {

        if (httpCfg == null || httpConfig == null) {
            return;
        }

        if (!StringUtils2.isEmpty(httpCfg.getProxyIp()) && null != httpCfg.getProxyPort()) {
            httpConfig.setProxyIp(httpCfg.getProxyIp());
            httpConfig.setProxyPort(httpCfg.getProxyPort());
        }

        httpConfig.setHttpType(httpCfg.getHttpType());

        if (null != httpCfg.getRetry()) {
            httpConfig.setRetry(httpCfg.getRetry());
        }

    }

    /**
     * <p>buildMd5Config.</p>
     *
     * @param md5 a {@link java.lang.String} object.
     * @return a {@link esign.utils.httpclient.TypedHttpConfig} object.
     * @throws SdkException if any.
     */
    public TypedHttpConfig<BaseResponse> buildMd5Config(String md5) throws SdkException {
        TypedHttpConfig<BaseResponse> configT = new TypedHttpConfig<BaseResponse>(BaseResponse.class);
        Map<String, String> map;
        (map = new HashMap<String, String>(4)).put("Content-MD5", md5);
        map.put("Content-Type", "application/octet-stream");
        HeaderManager mgmt;
        (mgmt = new HeaderManager()).addHeaders(map);
        configT.setHeaders(mgmt);
        applyHttpConfig(configT);
        return configT;
    }

}
