/*
 * Loads interface URLs and TSA servers for the project through ProjectUrlsRpc, addressed by the
 * project config's getItsmApiUrl value and its id and secret. The JSON key sent with the request
 * and the URL list applied afterward both depend on whether the HTTP client's type matches
 * HTTP_TYPE ignoring case. applyUrlInfo and applyRemoteInfo take the InterfaceUrlsOutput that
 * fetchRemoteInfo returns: URLs reach the client context only when the chosen list is non-empty,
 * and TSA entries are merged into the context's shared map.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.valvotra.esign.sdk.tech.v3.util.ErrorHelper;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.ProjectCredentials;
import esign.utils.modeladapter.adapter.ModelAdapter;
import esign.utils.modeladapter.adapter.model.ModelsSecurity;
import esign.utils.modeladapter.impl.ModelsSecurityAdapter;
import esign.utils.modeladapter.impl.rpc.ProjectUrlsRpc;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;
import esign.utils.modeladapter.impl.rpc.bean.TsaServerInfo;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从rpc远程加载配置
 * 
 * @see AbstractServiceClient
 * 
 */
public class RpcServiceClient extends AbstractServiceClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(RpcServiceClient.class);

    public RpcServiceClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signatureConfig) throws SdkException {
        super(projectConfig, httpConfig, signatureConfig);
    }

    @Override
    protected void initialize() {
        // 配置由rpc获取；旧版签署服务的请求使用本客户端的连接设置
        ModelAdapter.getInstance().setHttpConfig(getAltHttpClient());
    }

    /**
     * Any type other than HTTP, compared case-insensitively, selects HTTPS, and that adapter's
     * JSON key is passed as the last RPC argument.
     */
    protected InterfaceUrlsOutput loadInterfaceUrls() throws SuperException {
        ModelsSecurity modelsSecurity;
        if (HTTP_TYPE.equalsIgnoreCase(getHttpClient().getHttpType())) {
            modelsSecurity = ModelsSecurity.HTTP;
        } else {
            modelsSecurity = ModelsSecurity.HTTPS;
        }
        ModelsSecurityAdapter modelsSecurityAdapter = ModelsSecurityAdapter.from(modelsSecurity);

        ProjectConfig proConfig = getClientContext().getProjectConfig();
        // Transport uses getAltHttpClient, the same config that initialize installs on the
        // ModelAdapter.
        InterfaceUrlsOutput output = ProjectUrlsRpc.refresh(getClientContext().getProjectConfig().getItsmApiUrl(), getAltHttpClient(), new ProjectCredentials(proConfig.getProjectId(), proConfig.getProjectSecret()),
                modelsSecurityAdapter.getJsonKey());
        return output;
    }

    /**
     * A null output or an empty TSA list returns without change; otherwise entries are merged into
     * the existing map, skipping any with a null issuer or URL, and a repeated issuer keeps the
     * last URL.
     */
    protected void applyTsaServerList(InterfaceUrlsOutput output) {
        if (output == null || isCollectionEmpty(output.getTsas())) {
            return;
        }

        ConcurrentHashMap<String, String> tsaServerMap = getClientContext().getTsaServers();
        List<TsaServerInfo> tsaServers = output.getTsas();
        for (TsaServerInfo tsaServer : tsaServers) {
            if (tsaServer.getIssuer() != null && tsaServer.getUrl() != null) {
                tsaServerMap.put(tsaServer.getIssuer(), tsaServer.getUrl());
            }
        }
    }

    /**
     * When the list for the selected type is null or empty, the method logs and returns without
     * calling applyUrls, so the context is left as it was.
     */
    protected void applyInterfaceUrls(InterfaceUrlsOutput output) {
        List<InterfaceUrl> interfaceUrls;
        if (HTTP_TYPE.equalsIgnoreCase(getHttpClient().getHttpType())) {
            interfaceUrls = output.getHttpUrls();
        } else {
            interfaceUrls = output.getHttpsUrls();
        }
        if (isCollectionEmpty(interfaceUrls)) {
            LOGGER.warn("get url info from open api failed. the return url list is empty.");

            return;

        }

        getClientContext().applyUrls(interfaceUrls);
    }

    /**
     * Treats null the same as an empty collection, so callers need no separate null check.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    @Override
    protected void applyUrlInfo(Object o) throws SdkException {
        // The argument must be an InterfaceUrlsOutput for the cast to succeed.
        applyInterfaceUrls((InterfaceUrlsOutput) o);
    }

    @Override
    protected void applyRemoteInfo(Object o) {
        applyTsaServerList((InterfaceUrlsOutput) o);
    }

    @Override
    protected Object fetchRemoteInfo() throws SdkException {
        // RPC failures are rethrown as SdkException through ErrorHelper.
        try {
            return loadInterfaceUrls();
        } catch (SuperException e) {
            throw ErrorHelper.toSdkException(e);
        }
    }

}
