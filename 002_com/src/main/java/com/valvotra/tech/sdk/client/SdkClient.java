/*
 * Holds the HTTP settings for calling a remote project API: a signed configuration built from the
 * project credentials and backed by a connection pool, and a plain configuration without them. The
 * constructor chooses the credentials, then both configurations receive the same proxy, retry and
 * timeout settings through applyConnectionConfig. execute sends a model through a URL-versioning
 * wrapper around an HTTP POST operation using the signed configuration, and shutdown releases that
 * configuration's pool.
 */
package com.valvotra.tech.sdk.client;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.AlgorithmType;
import com.valvotra.tech.sdk.network.HttpPostOperation;
import com.valvotra.tech.sdk.network.NetworkOperation;
import com.valvotra.tech.sdk.network.UrlVersionOperation;

import esign.utils.StringUtil;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpConfigFactory;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.httppool.HttpPool;
import esign.utils.modeladapter.model.SuperModel;
import esign.utils.timeunit.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;

public class SdkClient {

    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private ProjectAccesser projectAccesser;

    private HttpConfig config;
    private HttpConfig plainConfig;
    private NetworkOperation networkOperation = new UrlVersionOperation(new HttpPostOperation());

    public SdkClient(ProjectConfig projectConfig, HttpConnectionConfig connectionConfig, SignatureConfig signatureConfig) {
        // RSA key signing is used only when a signature config is given with algorithm RSA; a null
        // config or any other algorithm falls back to the project id plus secret.
        if (signatureConfig != null && signatureConfig.getAlgorithm() == AlgorithmType.RSA) {
            projectAccesser = new ProjectAccesser(projectConfig.getProjectId(),
                signatureConfig.getPrivateKey(),
                signatureConfig.getEsignPublicKey());
        } else {
            projectAccesser = new ProjectAccesser(
                projectConfig.getProjectId(),
                projectConfig.getProjectSecret());
        }

        config = HttpConfigFactory.create(projectAccesser);
        config.setHttpPool(new HttpPool(200, 200));
        applyConnectionConfig(connectionConfig, config);

        // Built directly rather than through the factory, with no project accessor and no pool set
        // here.
        plainConfig = new HttpConfig();
        applyConnectionConfig(connectionConfig, plainConfig);
    }

    private void applyConnectionConfig(HttpConnectionConfig connectionConfig, HttpConfig config) {
        // A null connection config leaves the HttpConfig defaults untouched, timeouts included.
        if (connectionConfig == null) {
            return;
        }
        String ip = connectionConfig.getProxyIp();
        Integer port = connectionConfig.getProxyPort();
        // The proxy is set only when both host and port are present; credentials also need a
        // non-empty username and password and are scoped to that proxy host and port.
        if (!StringUtil.isNull(ip) && port != null) {
            config.setProxyIp(ip);
            config.setProxyPort(port);

            String username = connectionConfig.getUsername();
            String password = connectionConfig.getPassword();
            if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
                config.setAuthScope(new AuthScope(ip, port));
                config.setCredentials(new UsernamePasswordCredentials(username, password));
            }
        }
        config.setHttpType(connectionConfig.getHttpType());
        // A null retry keeps the config's existing value.
        if (connectionConfig.getRetry() != null) {
            config.setRetry(connectionConfig.getRetry());
        }

        // Values are in seconds and capped at 30: 60 becomes 30 and 10 stays 10; any value at or
        // below 30, zero included, passes through unchanged.
        int timeoutConnect = connectionConfig.getTimeoutConnect();
        int timeoutRequest = connectionConfig.getTimeoutRequest();
        // 默认超时时间不能超过30秒
        config.setTimeoutConnect(TimeUnit.SECOND.unit(Math.min(timeoutConnect, DEFAULT_TIMEOUT_SECONDS)));
        config.setTimeoutRequest(TimeUnit.SECOND.unit(Math.min(timeoutRequest, DEFAULT_TIMEOUT_SECONDS)));
    }

    public JsonObject execute(SuperModel esignModel) throws SuperException {
        return networkOperation.run(esignModel, config);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public HttpConfig getPlainConfig() {
        return plainConfig;
    }

    public ProjectAccesser getProjectAccesser() {
        return projectAccesser;
    }

    /**
     * Destroys only the signed config's pool; this class sets no pool on plainConfig.
     */
    public void shutdown() {
        HttpPool httpPool = config.getHttpPool();
        if (httpPool != null) {
            httpPool.destroy();
        }
    }
}
