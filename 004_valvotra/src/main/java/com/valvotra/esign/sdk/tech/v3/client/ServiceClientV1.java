/*
 * V1 client whose remote context is the raw JSON returned by an API-info request. That request
 * goes through the ModelAdapter singleton, configured from a properties file in initialize. From
 * the response it fills the context's TSA server map and URL map, choosing the plain-HTTP or HTTPS
 * URL list by the client's HTTP type. Each scheduled refresh also runs a ProjectRefresher after
 * the context refresh succeeds. The JsonObject returned by fetchRemoteInfo is the object the two
 * apply methods cast back.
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
import esign.utils.Refreshable;
import esign.utils.StringUtils2;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.adapter.ModelAdapter;
import esign.utils.modeladapter.impl.Oauth2Config;
import esign.utils.modeladapter.impl.ApiInfoModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实现V1客户端
 */
public class ServiceClientV1 extends AbstractServiceClient {

    private static final Logger LOGGER2 = LoggerFactory.getLogger(ServiceClientV1.class);

    /**
     * Properties file from which initialize reads the API-info URL, retry count, proxy settings
     * and HTTP type.
     */
    private static final String CONFIG_FILE_NAME = "systemconfig.properties";
    private static final String TSA_SERVERS_KEY = "tsaServers";
    /**
     * Read once when the class loads and sent as the OS field of every API-info request.
     */
    private static final String OS_NAME = System.getProperty("os.name");

    private ConfigProperties propertiesConfig;
    private Refreshable refresher;

    /**
     * By the time the lines after super run, the superclass constructor has already called
     * initialize and completed the first refreshContext.
     */
    public ServiceClientV1(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                                SignatureConfig signatureConfig) throws SdkException {
        super(projectConfig, httpConfig, signatureConfig);

        String projectId = projectConfig.getProjectId();
        String projectSecret = projectConfig.getProjectSecret();
        // The credentials go into Oauth2Config through static setters, not into fields of this
        // client. The refresher is created only after the first context refresh has succeeded.
        Oauth2Config.setProjectId(projectId);
        Oauth2Config.setProjectSecret(projectSecret);
        refresher = new ProjectRefresher(projectId, projectSecret);
    }

    @Override
    protected void initialize() {
        // Runs from the superclass constructor. propertiesConfig has no field initializer, so the
        // value set here survives the rest of construction.
        propertiesConfig = new ConfigProperties(CONFIG_FILE_NAME);
        Oauth2Config.setApisUrl(propertiesConfig.getString("getAPIInfoUrl"));
        // The HTTP config is set on the ModelAdapter singleton, not on this client's adapter, and
        // fetchApiInfo sends through that singleton.
        ModelAdapter.getInstance().setHttpConfig(buildHttpClientConfig());
    }

    /**
     * A transport failure arrives as SuperException and is converted. A response with a non-zero
     * errCode becomes URL_INFO_REQUEST_FAILED, formatted with that code and message. On success
     * the whole JSON object is returned for both apply steps.
     */
    protected JsonObject fetchApiInfo() throws SdkException {
        JsonObject result;
        try {
            result = ModelAdapter.getInstance().send(null, buildUrlInfoModel());
        } catch (SuperException e) {
            throw ErrorHelper.toSdkException(e);
        }
        Result info = JsonHelper.fromJson(result, Result.class);
        if (0 != info.getErrCode()) {
            LOGGER2.warn("get url info from open api failed. errMsg: {}", info.getMsg());
            throw ErrorCodes.URL_INFO_REQUEST_FAILED.formatException(info.getErrCode(), info.getMsg());
        }
        return result;
    }

    protected void applyTsaServers(JsonObject output) {
        // A missing or empty tsaServers list only logs a warning and leaves the existing map
        // unchanged, so the refresh continues.
        if (!output.has(TSA_SERVERS_KEY)) {
            LOGGER2.warn("there is no tsa servers");
            return;
        }

        JsonArray tsaArray = output.get(TSA_SERVERS_KEY).getAsJsonArray();
        int size = tsaArray.size();
        if (size <= 0) {
            LOGGER2.warn("get tsaServers info from open api error. the return tsaServers list is empty.");
            return;
        }

        // Entries are written into the context's own concurrent map. An entry whose issuer already
        // exists is overwritten, and issuers absent from the new response are never removed.
        ConcurrentHashMap<String, String> map = getContext().getTsaServers();
        for (int i = 0; i < size; i++) {
            JsonObject json = (JsonObject) tsaArray.get(i);
            JsonElement issuerObj = json.get("issuer");
            JsonElement urlObj = json.get("url");
            // Entries without an issuer or a url are skipped without any warning.
            if (issuerObj != null && urlObj != null) {
                map.put(issuerObj.getAsString(), urlObj.getAsString());
            }
        }
    }

    protected void applyUrls(JsonObject output) throws SdkException {
        // 是否为https项目
        String jsonKey = HTTP_TYPE.equalsIgnoreCase(getHttpClient().getHttpType()) ? "urls" : "https_urls";

        JsonArray urlArray = output.get(jsonKey).getAsJsonArray();
        int size = urlArray.size();
        if (size <= 0) {
            LOGGER2.warn("get url info from open api error. the return url list is empty.");
            // Unlike an empty TSA list, an empty URL list throws URL_LIST_EMPTY. It reaches the
            // caller of refreshContext unchanged, since fetchContextInfo maps only errors raised
            // by fetchRemoteInfo.
            throw ErrorCodes.URL_LIST_EMPTY.toException();
        }

        Map<String, String> urlMap = new HashMap<String, String>(256);
        for (int i = 0; i < size; i++) {
            JsonObject json = (JsonObject) urlArray.get(i);
            JsonElement key = json.get("urlKey");
            JsonElement val = json.get("urlValue");
            // Entries missing urlKey or urlValue are dropped. When a key appears twice, the later
            // value wins before the map is applied.
            if (key != null && val != null) {
                urlMap.put(key.getAsString(), val.getAsString());
            }
        }
        // The complete map is handed to the context in one call after parsing, never entry by
        // entry.
        getContext().applyUrlMap(urlMap);
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // /////////// protected methods
    // /////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected Runnable createRefreshTask() {
        // Replaces the base task. refresher.refresh runs only when refreshContext succeeds. Only
        // SdkException is caught here.
        return new Runnable() {

            @Override
            public void run() {
                try {
                    refreshContext();
                    refresher.refresh();
                } catch (SdkException e) {
                    LOGGER2.error("refresh v1 client context failed. code: {}, msg:{}", e.getCode(), e.getMessage());
                }
            }
        };
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // /////////// private methods
    // /////////////////////////////////////////////////////////////////////////////////////
    private HttpConfig buildHttpClientConfig() {
        HttpConfig config = new HttpConfig();
        // retry num
        config.setRetry(Integer.valueOf(propertiesConfig.getString("http_config_retry")));
        // proxy ip
        String proxyIp = propertiesConfig.getString("proxy_ip");
        // A proxy is set only when both an IP and a non-zero port are configured; an IP with port
        // 0 means no proxy.
        if (!StringUtils2.isEmpty(proxyIp) && propertiesConfig.getInt("proxy_port") != 0) {
            config.setProxyIp(proxyIp);
            config.setProxyPort(propertiesConfig.getInt("proxy_port"));
        }
        // httptype
        String httpType = propertiesConfig.getString("httptype");
        // An empty httptype keeps HttpConfig's own default.
        if (!StringUtils2.isEmpty(httpType)) {
            config.setHttpType(httpType);
        }
        return config;
    }

    /**
     * Identifies the caller with fixed client type and version strings, the OS name and the
     * project credentials. It also sends the current HTTP type, which corresponds to the URL list
     * applyUrls later reads.
     */
    private ApiInfoModel buildUrlInfoModel() {
        ProjectConfig proConfig = getContext().getProjectConfig();
        ApiInfoModel model = new ApiInfoModel();
        model.setClientType("jar1.0");
        model.setOs(OS_NAME);
        model.setVersion("1.0");
        model.setExtraInfo("");
        model.setProjectId(proConfig.getProjectId());
        model.setProjectSecret(proConfig.getProjectSecret());
        // 是否为https项目
        model.setHttpType(getHttpClient().getHttpType());
        return model;
    }

	/**
	 * This class extends the raw AbstractServiceClient, so R is Object here. The casts below hold
	 * because fetchRemoteInfo returns the JsonObject from fetchApiInfo.
	 */
	@Override
	protected void applyUrlInfo(Object o) throws SdkException {
		applyUrls((JsonObject) o);
	}

	/**
	 * Called before applyUrlInfo, so TSA servers are updated even when the URL list later proves
	 * empty.
	 */
	@Override
	protected void applyRemoteInfo(Object o) {
		applyTsaServers((JsonObject) o);
	}

	/**
	 * fetchApiInfo's errors pass through; only an error with code URL_LIST_EMPTY would be remapped
	 * by the base class.
	 */
	@Override
	protected Object fetchRemoteInfo() throws SdkException {
		return fetchApiInfo();
	}

    
}
