/*
 * Loads the SDK's interface URLs and TSA servers from an open API endpoint. initialize reads
 * systemconfig.properties to set the API info URL and to put an HttpConfig on the shared
 * ModelAdapter. The constructor then passes the project credentials to Oauth2Config and to a
 * ProjectRefresher. fetchRemoteInfo calls exchangeInfo and rejects any non-zero errCode.
 * applyUrlInfo and applyRemoteInfo cast their argument to the JsonObject that fetchRemoteInfo
 * returns: the first hands a new URL map to the client context, and the second merges TSA
 * issuer-to-URL pairs into the context's existing map. The refresh task repeats the context
 * refresh and then refreshes the ProjectRefresher.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.service.impl.ProjectRefresher;
import com.valvotra.esign.sdk.tech.v3.util.ErrorHelper;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.JsonHelper;
import esign.utils.ConfigProperties;
import esign.utils.RefreshableConfig;
import esign.utils.StringUtil;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.adapter.ModelAdapter;
import esign.utils.modeladapter.impl.ExchangeInfoModel;
import esign.utils.modeladapter.impl.Oauth2Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 采用open api的方式进行加载
 * 
 * @see AbstractServiceClient
 * 
 *
 */
public class OpenApiServiceClient extends AbstractServiceClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(OpenApiServiceClient.class);

    private static final String SYSTEM_CONFIG_FILE = "systemconfig.properties";

    private static final String TSA_SERVERS_KEY = "tsaServers";

    /**
     * Read once when the class loads, and sent as the OS name in every open API exchange request
     * built by buildOpenApiModel.
     */
    private static final String OS_NAME = System.getProperty("os.name");

    /**
     * Assigned in initialize, which runs during the super constructor. This field must keep no
     * initializer, or it would be reset to null once super returns.
     */
    private ConfigProperties systemConfig;

    /**
     * Assigned only after the super constructor returns; the refresh task calls its refresh after
     * each context refresh that does not throw.
     */
    private RefreshableConfig sdkConfig;

    /**
     * The credentials go both to Oauth2Config, through static setters, and to a new
     * ProjectRefresher kept as sdkConfig.
     */
    public OpenApiServiceClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signatureConfig) throws SuperException {
        super(projectConfig, httpConfig, signatureConfig);
        String projectId = projectConfig.getProjectId();
        String projectSecret = projectConfig.getProjectSecret();
        Oauth2Config.setProjectId(projectId);
        Oauth2Config.setProjectSecret(projectSecret);
        sdkConfig = new ProjectRefresher(projectId, projectSecret);
    }

    @Override
    protected void initialize() {
        // systemConfig must be assigned before buildHttpConfig runs, because that method reads the
        // retry, proxy and httptype settings from it.
        systemConfig = new ConfigProperties(SYSTEM_CONFIG_FILE);
        Oauth2Config.setApisUrl(systemConfig.getString("getAPIInfoUrl"));
        // loadOpenApiConfig later calls exchangeInfo on this same ModelAdapter singleton, so the
        // retry and proxy settings apply to that request.
        ModelAdapter.getInstance().setHttpConfig(buildHttpConfig());
    }

    /**
     * Returns the raw response object so both the URL and TSA sections can be read from it; a
     * non-zero errCode is logged and raised as OPEN_API_ERROR carrying that code and message.
     */
    protected JsonObject loadOpenApiConfig() throws SuperException {
        JsonObject jsonObj = ModelAdapter.getInstance().exchangeInfo(null, buildOpenApiModel());
        Result r = JsonHelper.fromJson(jsonObj, Result.class);
        if (0 != r.getErrCode()) {
            LOGGER.warn("get url info from open api failed. errMsg: {}", r.getMsg());
            throw ErrorsDiscriptor.OPEN_API_ERROR.exception(new Object[] { r.getErrCode(), r.getMsg() });
        }
        return jsonObj;
    }

    /**
     * Merges into the context's existing TSA map without clearing it, so issuers absent from this
     * response keep their earlier URL; a missing key or an empty array leaves the map untouched.
     */
    protected void applyTsaServers(JsonObject output) {
        if (!output.has(TSA_SERVERS_KEY)) {
            LOGGER.warn("there is no tsa servers");
            return;
        }
        JsonArray jsonArray = output.get(TSA_SERVERS_KEY).getAsJsonArray();
        int tsaSize = jsonArray.size();
        if (tsaSize <= 0) {
            LOGGER.warn("get tsaServers info from open api error. the return tsaServers list is empty.");
            return;
        }
        ConcurrentHashMap<String, String> tsas = getClientContext().getTsaServers();
        // Each element must be a JSON object for the cast to succeed; entries missing issuer or
        // url are skipped, and a repeated issuer keeps the last URL seen.
        for (int i = 0; i < tsaSize; ++i) {
            JsonObject ts = (JsonObject) jsonArray.get(i);
            JsonElement issuer = ts.get("issuer");
            JsonElement url = ts.get("url");
            if (issuer != null && url != null) {
                tsas.put(issuer.getAsString(), url.getAsString());
            }
        }
    }

    /**
     * Uses the "urls" array when the HTTP client's type equals HTTP_TYPE ignoring case, otherwise
     * "https_urls", including when the type is null.
     */
    protected void applyUrlMap(JsonObject output) throws SuperException {
        String jsonKey;
        if (HTTP_TYPE.equalsIgnoreCase(getHttpClient().getHttpType())) {
            jsonKey = "urls";
        } else {
            jsonKey = "https_urls";
        }
        JsonArray jsonArray = output.get(jsonKey).getAsJsonArray();
        int size = jsonArray.size();
        // An empty list raises URL_LIST_EMPTY before getClientContext().applyUrlMap is reached, so
        // the context is not given an empty map.
        if (size <= 0) {
            LOGGER.warn("get url info from open api error. the return url list is empty.");
            throw ErrorsDiscriptor.URL_LIST_EMPTY.exception();
        }
        Map<String, String> urls = new HashMap<String, String>(256);
        // Pairs lacking urlKey or urlValue are dropped; for duplicate keys the later value wins,
        // e.g. a→x followed by a→y leaves a→y.
        for (int i = 0; i < size; ++i) {
            JsonObject jobj = (JsonObject) jsonArray.get(i);
            JsonElement urlKey = jobj.get("urlKey");
            JsonElement urlVal = jobj.get("urlValue");
            if (urlKey != null && urlVal != null) {
                urls.put(urlKey.getAsString(), urlVal.getAsString());
            }
        }
        getClientContext().applyUrlMap(urls);
    }

    @Override
    protected Runnable createRefreshTask() {
        return new Runnable() {

            @Override
            public void run() {
                // If refreshContext throws, sdkConfig.refresh is skipped for that run; the
                // SuperException is logged and not propagated.
                try {
                    refreshContext();
                    sdkConfig.refresh();
                } catch (SuperException e) {
                    LOGGER.error("refresh v1 client context failed. code: {}, msg:{}", e.getCode(), e.getMessage());
                }
            }
        };
    }

    /**
     * http_config_retry must parse as an int, or Integer.valueOf throws NumberFormatException. The
     * proxy is set only when both the ip and a non-zero port are present. If httptype is empty,
     * the HttpConfig default is kept.
     */
    private HttpConfig buildHttpConfig() {
        HttpConfig httpConfig = new HttpConfig();
        int retryCount = Integer.valueOf(systemConfig.getString("http_config_retry")).intValue();
        httpConfig.setRetry(retryCount);
        String proxyIp = systemConfig.getString("proxy_ip");
        if (!StringUtil.isEmpty(proxyIp) && systemConfig.getInt("proxy_port") != 0) {
            httpConfig.setProxyIp(proxyIp);
            httpConfig.setProxyPort(systemConfig.getInt("proxy_port"));
        }

        String httpType = systemConfig.getString("httptype");
        if (!StringUtil.isEmpty(httpType)) {
            httpConfig.setHttpType(httpType);
        }
        return httpConfig;
    }

    /**
     * Client version, API version and an empty remark are fixed values; the project id, secret and
     * HTTP type come from the live client context and HTTP client.
     */
    private ExchangeInfoModel buildOpenApiModel() {
        ProjectConfig proConfig = getClientContext().getProjectConfig();
        ExchangeInfoModel exchangeInfoModel = new ExchangeInfoModel();
        exchangeInfoModel.setClientVersion("jar1.0");
        exchangeInfoModel.setOsName(OS_NAME);
        exchangeInfoModel.setApiVersion("1.0");
        exchangeInfoModel.setRemark("");
        exchangeInfoModel.setProjectId(proConfig.getProjectId());
        exchangeInfoModel.setProjectSecret(proConfig.getProjectSecret());
        exchangeInfoModel.setHttpType(getHttpClient().getHttpType());

        return exchangeInfoModel;
    }

    @Override
    protected void applyUrlInfo(Object o) throws SdkException {
        // Converts SuperException, including the URL_LIST_EMPTY raised by applyUrlMap, into an
        // SdkException through ErrorHelper.
        try {
            applyUrlMap((JsonObject) o);
        } catch (SuperException e) {
            throw ErrorHelper.toSdkException(e);
        }
    }

    @Override
    protected void applyRemoteInfo(Object o) {
        // The argument must be a JsonObject, such as the one fetchRemoteInfo returns, or the cast
        // throws ClassCastException.
        applyTsaServers((JsonObject) o);
    }

    @Override
    protected Object fetchRemoteInfo() throws SdkException {
        // Open API failures, including a non-zero errCode, reach the caller as SdkException rather
        // than SuperException.
        try {
            return loadOpenApiConfig();
        } catch (SuperException e) {
            throw ErrorHelper.toSdkException(e);
        }
    }

}
