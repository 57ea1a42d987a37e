/*
 * Static bridge that lets code outside this package reach the package-private members of
 * AbstractServiceClient, namely its HTTP client config, sign service id seed, request execution
 * and content sending. It also forwards default-client registration to ServiceClientManager.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpClientConfig;
import esign.utils.modeladapter.model.RequestModel;

/**
 * 服务客戶端工具辅助类
 * 
 * @see ServiceClientManager
 *
 */
public class ServiceClientHelper {

    /**
     * The constructor is private, so the class cannot be instantiated from outside it.
     */
    private ServiceClientHelper() {

    }

    public static HttpClientConfig getHttpClient(AbstractServiceClient abstractServiceClient) {
        return abstractServiceClient.getHttpClient();
    }

    public static String getSignServiceIdSeed(AbstractServiceClient abstractServiceClient) {
        return abstractServiceClient.getSignServiceIdSeed();
    }

    public static JsonObject execute(AbstractServiceClient abstractServiceClient, RequestModel model) throws SuperException {
        return abstractServiceClient.execute(model);
    }

    /**
     * Looks the client up by project id and does nothing when ServiceClientManager.get returns
     * null; a registered client that is not an AbstractServiceClient fails the cast.
     */
    public static void sendContent(String projectId, String url, String content) throws SuperException {
        AbstractServiceClient abstractServiceClient = (AbstractServiceClient) ServiceClientManager.get(projectId);
        if (abstractServiceClient != null) {
            abstractServiceClient.sendContent(url, content);
        }
    }

    /**
     * Passes every argument, including version, straight to
     * ServiceClientManager.registDefaultClient and returns its Result.
     */
    public static Result registerDefaultClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signatureConfig, int version) {
        return ServiceClientManager.registDefaultClient(projectConfig, httpConfig, signatureConfig, version);
    }

}
