/*
 * Fetches the platform's interface URL list through the shared Adapter and writes each URL into
 * the matching model factory. It also stores the time-stamp server map from the same reply.
 * getUrlInfo builds the request, checks the error code, picks the URL array by scheme and collects
 * it into a key-to-URL map. It then calls setModelType and setTsaServers in that order. The only
 * state the instance keeps is the models array given at construction; the factories reached
 * through it are changed in place.
 */
package esign.utils.modeladapter.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.Result;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;
import esign.utils.modeladapter.model.AbstractModelType;
import esign.utils.modeladapter.model.ModelFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过开放接口获取对应平台的url地址
 */
@Deprecated
public class GetOpenAPIUrl {

    private static final Logger LOGGER = LoggerFactory.getLogger(GetOpenAPIUrl.class);

    /**
     * Model types whose factories receive URLs; set once by the constructor and walked in full by
     * setModelType.
     */
    private AbstractModelType[] models;

    /**
     * Operating system name, read once at class load and sent with every request.
     */
    private static final String OS = System.getProperty("os.name");

    public GetOpenAPIUrl(AbstractModelType[] models) {
        this.models = models;
    }

    /**
     * 通过 itsm获取所有接口地址，对 models中的url赋值
     *
     * @throws SuperException
     */
    public void getUrlInfo(final String projId, final String projSecret, final String apisUrl) throws SuperException {
        String httpType = "https";
        if (null != Adapter.instance().getConfig()) {
            httpType = Adapter.instance().getConfig().getHttpType();
        }
        String key = "urls";
        // Anything other than exactly "http" (null, empty, "HTTP", "https") becomes https and
        // reads the "https_urls" array; only "http" keeps the "urls" key.
        if (StringUtil.isNull(httpType) || !httpType.equals("http")) {
            httpType = "https";
            key = "https_urls";
        }
        ApiurlsModel urls = new ApiurlsModel();
        urls.setChannel("jar1.0");
        urls.setOs(OS);
        urls.setVersion("1.0");
        urls.setWifilist("");
        urls.setProjectId(projId);
        urls.setProjectSecret(projSecret);
        urls.setHttpType(httpType);
        // The reply is used twice: parsed into Result to check the error code, and kept as raw
        // JSON to read the URL and TSA arrays.
        JsonObject result = Adapter.instance().submit(null, urls);
        Result res = JsonHelper.fromJson(result, Result.class);
        // A non-zero code throws before any factory is touched, so the URLs set earlier stay in
        // place.
        if (0 != res.getErrCode()) {
            LOGGER.error("get url info from open api failed. errCode: {}", res.getErrCode());
            throw ErrorsDiscriptor.ExternalServiceTaken.e(res.getErrCode(), res.getMsg());
        }
        // A missing key or an empty array falls through to the ExternalService error at the end.
        JsonArray urlArray = result.has(key) ? result.get(key).getAsJsonArray() : null;
        if (null != urlArray && 0 < urlArray.size()) {
            Map<String, String> urlMap = new HashMap<>(256);
            for (int i = 0; i < urlArray.size(); i++) {
                // Each element is cast to JsonObject. Entries lacking urlKey or urlValue are
                // skipped, and a repeated key keeps its last value.
                JsonObject obj = (JsonObject) urlArray.get(i);
                if (null != obj.get("urlKey") && null != obj.get("urlValue")) {
                    urlMap.put(obj.get("urlKey").getAsString(), obj.get("urlValue").getAsString());
                }
            }
            // URLs are applied first; the TSA map is then taken from the same response.
            this.setModelType(urlMap);
            this.setTsaServers(result);
            return;
        }
        LOGGER.error("get url info from open api error. the return url list is empty.");
        throw ErrorsDiscriptor.ExternalService.e();
    }


    /**
     * Builds an issuer-to-URL map from the tsaServers array and publishes it through Oauth2Config.
     * Entries missing either field are skipped. A missing or empty array is only logged, so
     * getUrlInfo still returns normally.
     */
    private void setTsaServers(JsonObject jsonObj) {
        if (!jsonObj.has("tsaServers")) {
            LOGGER.error("there is no tsa servers");
            return;
        }
        JsonArray tsaArray = jsonObj.get("tsaServers").getAsJsonArray();
        if (null != tsaArray && 0 < tsaArray.size()) {
            ConcurrentHashMap<String, String> urlMap = new ConcurrentHashMap<>(256);
            for (int i = 0; i < tsaArray.size(); i++) {
                JsonObject obj = (JsonObject) tsaArray.get(i);
                if (null != obj.get("issuer") && null != obj.get("url")) {
                    urlMap.put(obj.get("issuer").getAsString(), obj.get("url").getAsString());
                }
            }
            //放到内存
            Oauth2Config.setTSA_SERVERS_MAP(urlMap);
            return;
        }
        LOGGER.error("get tsaServers info from open api error. the return tsaServers list is empty.");
    }


    /**
     * 替换所有url的地址
     *
     * @param urlMapping
     */
    public void setModelType(Map<String, String> urlMapping) throws SuperException {
        ModelFactory factory;
        // Each model's factory key is looked up in the map. A key absent from the map clears that
        // factory's URL to null instead of keeping the old value.
        for (AbstractModelType type : models) {
            factory = type.factory();
            String newUrl = urlMapping.get(factory.getKey());
            if (null == newUrl) {
                LOGGER.info("this api url is not exist. api:{}", factory.getKey());
                factory.setUrl(null);
            } else {
                factory.setUrl(newUrl);
                LOGGER.debug("fatch config for key:{}", factory.getKey());
                LOGGER.debug("fatch config for url:{}", newUrl);
            }
        }
    }

}
