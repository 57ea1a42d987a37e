/*
 * Initializes the SDK by registering a default service client for the project through
 * HiddenOperationDelegator, then keeping the client that ServiceClientManager returns for that
 * project id. Once that succeeds, later init calls register nothing. The same project id as
 * ServiceClientManager's default gets an empty Result; a different one gets REPEATED_INIT_ERROR. A
 * private helper copies proxy, protocol, retry and API-URL settings from systemconfig.properties
 * into the given configs.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.ServiceClientManager;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.service.EsignsdkService;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.HttpType;

import esign.utils.ConfigProperties;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description:初始化operator信息和系统相关的信息
 * statement : 提供初始化的方法
 */
public class EsignsdkServiceImpl implements EsignsdkService {

    private static final Logger log = LoggerFactory.getLogger(EsignsdkServiceImpl.class);

    /**
     * Set only after a successful registration, so a failed init can be retried on the same
     * instance.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private AbstractServiceClient serviceClient;

    @Override
    public Result init(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
            SignatureConfig signConfig) {
        // The repeat check compares against ServiceClientManager's default project id, not against
        // a value stored in this instance.
        if (initialized.get()) {
            if (!Objects.equals(
                    projectConfig.getProjectId(), ServiceClientManager.getDefaultProjectId())) {
                // The error carries the project id that is already registered.
                return ResultUtil.failed(
                        ErrorException.REPEATED_INIT_ERROR.e(ServiceClientManager.getDefaultProjectId()),
                        Result.class);
            } else {
                // Re-initializing with the same project id is accepted and does nothing.
                return new Result();
            }
        }
        Result result = HiddenOperationDelegator
                .registDefaultClient(projectConfig, httpConfig, signConfig, 2);
        // A non-zero errCode leaves initialized false and serviceClient unset, and the failed
        // result is returned to the caller.
        if (result.getErrCode() == 0) {
            this.serviceClient = (AbstractServiceClient) ServiceClientManager
                    .get(projectConfig.getProjectId());
            initialized.set(true);
        }

        return result;
    }

    private void loadSystemConfig(ProjectConfig projectConfig, HttpConnectionConfig httpConfig) {
        try {
            // Any failure is caught at the bottom and only logged, so the configs keep whatever
            // was set before the failing step.
            ConfigProperties props = new ConfigProperties("systemconfig.properties");

            String host = props.getString("proxy_ip");
            String port = props.getString("proxy_port");
            String httpType = props.getString("httptype");
            String retry = props.getString("http_config_retry");
            projectConfig.setItsmApiUrl(props.getString("getAPIInfoUrl"));

            // The proxy is applied only when a host is present and a port key exists. A port of
            // 'abc' throws NumberFormatException after the proxy IP is already set, and the
            // protocol and retry steps are then skipped.
            if (!StringUtil.isNull(host) && null != port) {
                httpConfig.setProxyIp(host);
                httpConfig.setProxyPort(Integer.valueOf(port));
            }

            // Any value other than the HTTP type, including a missing key, selects HTTPS.
            if (StringUtil.isEqual(httpType, HttpType.HTTP.type())) {
                httpConfig.setHttpType(HttpType.HTTP);
            } else {
                httpConfig.setHttpType(HttpType.HTTPS);
            }

            if (null != retry) {
                httpConfig.setRetry(Integer.valueOf(retry));
            }

        } catch (Exception e) {
            // Errors are logged, never rethrown: a ConfigurationException is only a warning, while
            // a bad number or anything else is logged as an error.
            if (e instanceof ConfigurationException) {
                log.warn("no configuration has been found which named systemconfig.properties. Ignore");
            } else if (e instanceof NumberFormatException) {
                log.error("bad number format properties' value. ", e);
            } else {
                log.error("load configuartion failed. ", e);
            }
        }
    }
}
