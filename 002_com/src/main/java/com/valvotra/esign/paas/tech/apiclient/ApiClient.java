/*
 * Builds and holds the HTTP settings for SDK requests. The constructor picks a signing identity
 * (an RSA key pair or a project secret) and derives a pooled config from it. It then copies proxy,
 * retry and timeout settings into that config and into a second config that has no pool. execute
 * sends each model through a decorator that appends a version query parameter before the POST
 * operation runs. shutdown destroys the pool held by the pooled config, so it belongs at the end
 * of this client's use.
 */
package com.valvotra.esign.paas.tech.apiclient;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.AlgorithmType;
import com.valvotra.tech.sdk.network.HttpPostOperation;
import com.valvotra.tech.sdk.network.NetworkOperation;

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

/**
 * <pre>
 * 类说明:
 *      HTTP客户端
 * </pre>
 */
public class ApiClient {

    /**
     * Upper bound in seconds for both the connect and the request timeout; a configured 60 is
     * clamped to 30.
     */
    private static final int MAX_TIMEOUT_SECONDS = 30;

    private HttpConfig config;

    private ProjectAccesser projectAccesser;

    /**
     * Created directly rather than through HttpConfigFactory, so it carries only the connection
     * settings and no project accessor or pool.
     */
    private HttpConfig noPoolConfig;

    /**
     * Every execute call passes through this decorator, which rewrites the model URL before the
     * wrapped POST operation runs.
     */
    private NetworkOperation operation = new VersionedNetworkOperation(
            new HttpPostOperation());


    public ApiClient(ProjectConfig projectConfig,
                     HttpConnectionConfig connectionConfig,
                     SignatureConfig signatureConfig) {

        // RSA is used only when a signature config is given and its algorithm is RSA; a null
        // signatureConfig or any other algorithm falls back to the project id plus secret.
        // projectConfig is dereferenced in both branches.
        if(signatureConfig != null && signatureConfig.getAlgorithm() == AlgorithmType.RSA) {
            projectAccesser = new ProjectAccesser(projectConfig.getProjectId(), signatureConfig.getPrivateKey(),signatureConfig.getEsignPublicKey());
        }else {
            projectAccesser = new ProjectAccesser(projectConfig.getProjectId(), projectConfig.getProjectSecret());
        }
        this.config = HttpConfigFactory.create(projectAccesser);
        // shutdown later destroys this pool through config.getHttpPool().
        this.config.setHttpPool(new HttpPool(200, 200));

        applyConnectionConfig(connectionConfig, config);

        noPoolConfig = new HttpConfig();
        // Receives the same proxy, retry and timeout settings as the pooled config but keeps no
        // pool.
        applyConnectionConfig(connectionConfig, noPoolConfig);

    }

    private void applyConnectionConfig(HttpConnectionConfig connectionConfig,
                                       HttpConfig config) {
        // With no connection config, both configs keep whatever defaults they were created with.
        if (connectionConfig == null) {
            return;
        }

        String ip = connectionConfig.getProxyIp();
        Integer port = connectionConfig.getProxyPort();
        // The proxy is set only when the ip is non-empty and the port is non-null. Credentials
        // also need both username and password non-empty, and they are scoped to that proxy host
        // and port.
        if (!StringUtil.isNull(ip) && port != null) {
            config.setProxyIp(ip);
            config.setProxyPort(port);

            String username = connectionConfig.getUsername();
            String password = connectionConfig.getPassword();
            if (StringUtils.isNotEmpty(username)
                    && StringUtils.isNotEmpty(password)) {
                config.setAuthScope(new AuthScope(ip, port));
                config.setCredentials(new UsernamePasswordCredentials(username,
                        password));
            }
        }

        // Copied whether or not a value was supplied.
        config.setHttpType(connectionConfig.getHttpType());

        if (connectionConfig.getRetry() != null) {
            config.setRetry(connectionConfig.getRetry());
        }

        int timeoutConnect = connectionConfig.getTimeoutConnect();
        int timeoutRequest = connectionConfig.getTimeoutRequest();

        // Math.min caps each value at 30 seconds but sets no lower bound, so zero or negative
        // values pass through unchanged.
        config.setTimeoutConnect(TimeUnit.SECOND.unit(Math.min(timeoutConnect, MAX_TIMEOUT_SECONDS)));
        config.setTimeoutRequest(TimeUnit.SECOND.unit(Math.min(timeoutRequest, MAX_TIMEOUT_SECONDS)));

    }

    public JsonObject execute(SuperModel model) throws SuperException {
        // Always uses the pooled config; noPoolConfig is only handed out through its getter.
        return operation.run(model, config);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public HttpConfig getNoPoolConfig() {
        return noPoolConfig;
    }

    public ProjectAccesser getProjectAccesser() {
        return projectAccesser;
    }

    public void shutdown() {
        HttpPool pool = config.getHttpPool();
        // Only the pooled config was given a pool here; a null pool makes this a no-op.
        if (pool != null) {
            pool.destroy();
        }
    }

}
