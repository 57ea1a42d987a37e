/*
 * Builds the HTTP settings used to send request models to the service and exposes them to callers.
 * The constructor chooses credentials from the signature settings, creates a credentialed config
 * with a connection pool, and creates a plain config with no credentials. Both configs get the
 * same proxy, retry and timeout settings through applyHttpConfig. send passes each model through a
 * VersionedUrlNetOp wrapping an HttpPostNetOp, so the URL gets its version query before the POST.
 * shutdownPool destroys only the credentialed config's pool.
 */
package com.valvotra.tech.sdk.adapter;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.AlgorithmType;
import com.valvotra.tech.sdk.network.HttpPostNetOp;
import com.valvotra.tech.sdk.network.NetOp;
import com.valvotra.tech.sdk.network.VersionedUrlNetOp;

import esign.utils.StringUtils2;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpConfigFactory;
import esign.utils.httpclient.ProjectCredentials;
import esign.utils.httppool.HttpPool;
import esign.utils.modeladapter.model.SuperModel;
import esign.utils.timeunit.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * <p>SdkApiClient class.</p>
 */
public class SdkApiClient {
    /**
     * Upper bound for both timeouts. For example, a configured connect timeout of 60 becomes
     * min(60, 30) = 30 seconds, while 5 stays 5.
     */
    private static final int MAX_TIMEOUT_SECONDS = 30;
    /**
     * Built once in the constructor and reused by every send call.
     */
    private NetOp networkOp;
    private HttpConfig httpClient;
    private ProjectCredentials credentials;
    /**
     * Carries the same proxy, type, retry and timeout settings as httpClient, but has no
     * credentials and is given no pool here.
     */
    private HttpConfig plainHttpConfig;

    /**
     * <p>Constructor for SdkApiClient.</p>
     *
     * @param projectConfig a {@link com.valvotra.tech.sdk.bean.ProjectConfig} object.
     * @param httpConfig    a {@link com.valvotra.tech.sdk.bean.HttpConnectionConfig} object.
     * @param signConfig    a {@link com.valvotra.tech.sdk.bean.SignatureConfig} object.
     */
    public SdkApiClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                        SignatureConfig signConfig) {
        
        // The outer decorator runs first, so the version query is already on the URL when the
        // inner POST goes out.
        networkOp = new VersionedUrlNetOp(new HttpPostNetOp());

        // A null signConfig, or any algorithm other than RSA, takes the project id and secret
        // branch. projectConfig is dereferenced in both branches, so it must not be null.
        if (signConfig != null && signConfig.getAlgorithm() == AlgorithmType.RSA) {
            this.credentials = new ProjectCredentials(projectConfig.getProjectId(), signConfig.getPrivateKey(),
                    signConfig.getEsignPublicKey());
        } else {
            this.credentials = new ProjectCredentials(projectConfig.getProjectId(), 
                    projectConfig.getProjectSecret());
        }

        // credentials must be assigned before this line because the factory builds the config from
        // them.
        this.httpClient = HttpConfigFactory.create(credentials);
        // The pool is attached here so that shutdownPool can find it later.
        httpClient.setHttpPool(new HttpPool(10, 2));
        applyHttpConfig(httpConfig, httpClient);

        // A separate config built without credentials, for callers that fetch it through
        // getPlainHttpConfig.
        plainHttpConfig=new HttpConfig();
        applyHttpConfig(httpConfig, plainHttpConfig);
    }

    /**
     * <p>send.</p>
     *
     * @param model a {@link SuperModel} object.
     * @return a {@link JsonObject} object.
     * @throws SdkException if any.
     */
    public JsonObject send(SuperModel model) throws SdkException {
        return networkOp.execute(model, httpClient);
    }

    /**
     * <p>Getter for the field <code>httpClient</code>.</p>
     *
     * @return a {@link HttpConfig} object.
     */
    public HttpConfig getHttpClient() {
        return httpClient;
    }

    /**
     * <p>Getter for the field <code>plainHttpConfig</code>.</p>
     *
     * @return a {@link HttpConfig} object.
     */
    public HttpConfig getPlainHttpConfig() {
        return plainHttpConfig;
    }

    /**
     * <p>
     * Getter for the field <code>credentials</code>.
     * </p>
     *
     * @return a {@link ProjectCredentials} object.
     */
    public ProjectCredentials getCredentials() {
        return credentials;
    }

    /**
     * <p>
     * shutdown httpPool
     * </p>
     */
    public void shutdownPool() {
        HttpPool pool;
        // If no pool is attached, the method returns without doing anything.
        if ((pool = httpClient.getHttpPool()) != null) {
            pool.destroy();
        }
    }
    

    /**
     * A null httpConfig leaves the target config with whatever values it already has.
     */
    private void applyHttpConfig(HttpConnectionConfig httpConfig, HttpConfig config) {

        if (httpConfig == null) {
            return;
        }

        String proxyIp = httpConfig.getProxyIp();
        Integer proxyPort = httpConfig.getProxyPort();
        // The proxy is set only when both the IP and the port are present. Proxy login is added
        // only when the username and password are both non-empty, and the AuthScope is bound to
        // that same proxy host and port.
        if (!StringUtils2.isEmpty(proxyIp) && proxyPort != null) {
            config.setProxyIp(proxyIp);
            config.setProxyPort(proxyPort);
            
            String proxyUserName = httpConfig.getUsername();
            String proxyPassword = httpConfig.getPassword();
            if (StringUtils.isNotEmpty(proxyUserName) && StringUtils.isNotEmpty(proxyPassword)) {
                config.setAuthScope(new AuthScope(proxyIp, proxyPort));
                config.setCredentials(new UsernamePasswordCredentials(proxyUserName, proxyPassword));
            }
        }

        // The HTTP type is copied whenever httpConfig is non-null, even when no proxy was set.
        config.setHttpType(httpConfig.getHttpType());

        // The target keeps its existing retry setting unless one is configured.
        if (httpConfig.getRetry() != null) {
            config.setRetry(httpConfig.getRetry());
        }

        int timeOutConnect = httpConfig.getTimeoutConnect();
        int timeOutRequest = httpConfig.getTimeoutRequest();

        // Both values are clamped before being converted to seconds, so no timeout set here
        // exceeds MAX_TIMEOUT_SECONDS.
        config.setTimeoutConnect(TimeUnit.SECOND.unit(Math.min(timeOutConnect, MAX_TIMEOUT_SECONDS)));
        config.setTimeoutRequest(TimeUnit.SECOND.unit(Math.min(timeOutRequest, MAX_TIMEOUT_SECONDS)));
        
    }
}
