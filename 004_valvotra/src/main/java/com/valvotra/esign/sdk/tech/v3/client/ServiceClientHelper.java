/*
 * Static bridge that lets code outside this package reach AbstractServiceClient's package-private
 * members: the HTTP config, the sign service id, model posting and OSS upload. It also forwards
 * default-client registration to ServiceClientManager. Several methods are plain aliases that
 * delegate to one another.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * 服务客户端辅助对象
 */
public class ServiceClientHelper {

    /**
     * Only static methods are offered, so no instance can be created.
     */
    private ServiceClientHelper() {
    }

    /**
     * 获取基础http客户端的配置,
     * @param client 服务客户端
     */
    public static HttpConfig getHttpClient(AbstractServiceClient client) {
        // A raw AbstractServiceClient is accepted, so the client's type parameter plays no part
        // here.
        return client.getHttpClient();
    }

    /**
     * 获取客户端对应的签名服务ID
     */
    public static String getSignServiceId(AbstractServiceClient client) {
        return client.getSignServiceId();
    }

    /**
     * 使用指定客户端提交并处理model
     */
    public static JsonObject postModel(AbstractServiceClient client, SuperModel model) throws SdkException {
        return client.postModel(model);
    }

    /**
     * Same call as postModel; send is a second alias.
     */
    public static JsonObject execute(AbstractServiceClient client, SuperModel model) throws SdkException {
        return postModel(client, model);
    }

    public static JsonObject send(AbstractServiceClient client, SuperModel model) throws SdkException {
        return postModel(client, model);
    }

    /**
     * Returns the same value as getSignServiceId: the project id followed by the random suffix.
     */
    public static String getSignServiceIdSeed(AbstractServiceClient client) {
        return getSignServiceId(client);
    }

    /**
     * Alias for uploadToOss.
     */
    public static void sendContent(String projectId, String signedUrl, String signResult) throws SdkException {
        uploadToOss(projectId, signedUrl, signResult);
    }

    /**
     * Alias for registerDefault; both end in ServiceClientManager.registDefaultClient.
     */
    public static Result registerDefaultClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                               SignatureConfig signatureConfig, int version) {
        return registerDefault(projectConfig, httpConfig, signatureConfig, version);
    }

    /**
     * 上传签名存证结果至项目oss
     *
     * @param signResult 签名存证结果
     */
    public static void uploadToOss(String projectId, String signedUrl, String signResult) throws SdkException {
        // The client is looked up by project id. If none is registered, including when projectId
        // is empty, nothing is uploaded and no error is raised.
        AbstractServiceClient client = (AbstractServiceClient) ServiceClientManager.get(projectId);
        if (client != null) {
            client.uploadToOss(signedUrl, signResult);
        }
    }

    /**
     * 注册默认sdk客户端
     */
    public static Result registerDefault(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                                       SignatureConfig signatureConfig, int version) {
        // Returns a Result instead of throwing, so the caller must check its error code.
        return ServiceClientManager.registDefaultClient(projectConfig, httpConfig, signatureConfig, version);
    }
}
