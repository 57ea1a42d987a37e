/*
 * Static bridge that lets code outside this package call package-private members of
 * AbstractServiceClient (network config, service ID seed, raw requests and OSS upload), plus
 * default client registration in ServiceClientManager. It has no instances.
 */
package com.valvotra.esign.paas.tech.client;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

public class HiddenOperationDelegator {

    private HiddenOperationDelegator() {
    }

    public static HttpConfig networkConfig(AbstractServiceClient serviceClientImpl) {
        return serviceClientImpl.networkConfig();
    }

    public static String getServiceIdSeed(AbstractServiceClient serviceClientImpl) {
        return  serviceClientImpl.getServiceIdSeed();
    }


    public static JsonObject request(AbstractServiceClient serviceClientImpl, SuperModel model) throws SuperException {
        return serviceClientImpl.request(model);
    }


    public static void aliOssUpload(String projectId, String url, String content) throws SuperException {
        // The client registered under projectId is cast to AbstractServiceClient, so any other
        // ServiceClient type raises ClassCastException. With no client registered, the upload is
        // skipped silently.
        AbstractServiceClient clientImpl = (AbstractServiceClient)ServiceClientManager.get(projectId);
        if (clientImpl != null) {
            clientImpl.aliOssUpload(url, content);
        }
    }

    public static Result registDefaultClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signatureConfig, int type) {
        return ServiceClientManager.registDefaultClient(projectConfig, httpConfig, signatureConfig, type);
    }
}
