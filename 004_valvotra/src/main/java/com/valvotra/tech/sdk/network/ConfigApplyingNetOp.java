/*
 * A decorator that, before delegating, copies the proxy, HTTP type and retry from the global
 * ConfigHolder's connection settings into the HttpConfig it receives. It changes the passed object
 * in place, so the values stay on it for later requests that reuse the same config. When the
 * holder has no connection settings, the config is passed through unchanged.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.settings.ConfigHolder;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * <p>ConfigApplyingNetOp class.</p>
 */
public class ConfigApplyingNetOp extends NetOpDecorator {

    /**
     * <p>Constructor for ConfigApplyingNetOp.</p>
     *
     * @param netop a {@link com.valvotra.tech.sdk.network.NetOp} object.
     */
    public ConfigApplyingNetOp(NetOp netop) {
        super(netop);
    }

    /** {@inheritDoc} */
    @Override
    public JsonObject execute(SuperModel model, HttpConfig config) throws SdkException {
        // The holder is read on every call, so a change made there takes effect on the next
        // request.
        HttpConnectionConfig httpCfg = ConfigHolder.getInstance().getHttpConnectionConfig();
        if (httpCfg != null) {
            // The proxy IP is copied even when it is empty, but the port and retry are copied only
            // when they are non-null.
            config.setProxyIp(httpCfg.getProxyIp());
            if (null != httpCfg.getProxyPort()) {
                config.setProxyPort(httpCfg.getProxyPort());
            }
            config.setHttpType(httpCfg.getHttpType());
            if (null != httpCfg.getRetry()) {
                config.setRetry(httpCfg.getRetry());
            }

        }

        return super.execute(model, config);
    }

}
